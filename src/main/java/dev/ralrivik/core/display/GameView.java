package dev.ralrivik.core.display;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import dev.ralrivik.core.engine.AbstractGame;

/**
 * The view a game is drawn on: it gives the world its size, starts the game once it first has a size
 * (after that layout pass, so that the labels the game sets are laid out again), draws the world and
 * hands the touches to the game.
 */
public class GameView extends View {

    AbstractGame game;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGame(AbstractGame game) {
        this.game = game;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        game.world.setSize(w, h);
        if (oldw == 0 && oldh == 0)
            post(game::init);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        game.world.render(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return game.onTouchEvent(event);
    }
}
