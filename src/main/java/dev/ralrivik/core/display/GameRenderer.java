package dev.ralrivik.core.display;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import dev.ralrivik.core.engine.AbstractGame;

/**
 * Runs the frames of a game view on the main thread, fps times a second: update, one world step, a
 * redraw and onPostRender. It stops once its activity is finishing or destroyed.
 */
public class GameRenderer implements Runnable {

    private final GameView gameView;
    private final Activity activity;
    private final int fps;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GameRenderer(GameView gameView, Activity activity, int fps) {
        this.gameView = gameView;
        this.activity = activity;
        this.fps = fps;
    }

    public void start() {
        handler.post(this);
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed())
            return;
        AbstractGame game = gameView.game;
        game.update();
        game.world.step(1, 1.0 / fps);
        gameView.invalidate();
        game.onPostRender();
        handler.postDelayed(this, 1000 / fps);
    }
}
