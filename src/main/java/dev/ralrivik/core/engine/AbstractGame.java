package dev.ralrivik.core.engine;

import android.view.MotionEvent;

/**
 * A game that the engine runs on the main thread: GameView calls init() once it has a size and hands
 * on the touches; GameRenderer calls update(), steps the world, redraws and calls onPostRender() each
 * frame.
 */
public abstract class AbstractGame {

    public final World world = new World();

    public abstract void init();

    public abstract void update();

    public abstract void onPostRender();

    public abstract boolean onTouchEvent(MotionEvent event);
}
