/*
 * Produces visual effects: a horizontal shake and a pulsing fade for TextViews, and a temporary
 * coloured score label placed in a World. The TextView effects use Android view animations. The
 * score label is an Ornament added to the world and removed again by a delayed Handler callback
 * after Constants.TIME_SHOW_ADD_SCORE_FALL milliseconds. The class keeps no state of its own, and
 * each call builds fresh animation or paint objects.
 */
package com.taldeno.shared.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import dev.ralrivik.core.engine.World;
import dev.ralrivik.core.rendering.Ornament;

public class EffectsHelper {

    public void stopTapAnimation(){
    }

    public static void showNewIndicationWithEffect(){

    }


    /**
     * Slides the view 100 px to the right of its own position over 250 ms, with no vertical
     * movement; because fill-after is false, the view snaps back once the animation ends. The
     * context is cast to Activity so that the start can be posted to the UI thread. Any exception
     * thrown while building or posting, including a ClassCastException for a non-Activity context,
     * is caught and ignored, and the call then does nothing.
     */
    public static void shakeTextView(final Context context, final TextView myTextview){

        try {
            TranslateAnimation shake = new TranslateAnimation(0.0f, 100.0f, 0.0f, 0);
            shake.setDuration(250);
            shake.setFillAfter(false);
            ((Activity)context).runOnUiThread(()->{  myTextview.startAnimation(shake); });

        }catch (Exception ex){

        }
    }

    /**
     * Fades the view's opacity from 0.5 to 1.0 over 500 ms and back again, forever, so one full
     * cycle takes one second. Unlike shakeTextView, this calls startAnimation directly, so the
     * caller must already be on the thread that owns the view.
     */
    public void startTapAnimation(final TextView myTextview){
        // Create an alpha animation.
        AlphaAnimation alpha = new AlphaAnimation(0.5F, 1.0F);

        // Configure the animation so that it repeats indefinitely.
        alpha.setDuration(500);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatMode(Animation.REVERSE);
        // Start the animation.
        myTextview.startAnimation(alpha);
    }
    static void addTmpSmokeParticle(){

    }

    static void addTmpFireParticle(){

    }

    static void animateCount0X(){

    }

    static void animateFadeIn(){

    }


    static void vibrateAndScaleAnimate(){

    }

    static void changeIndicationByDoneTmp(){

    }

    /**
     * Uses green text when inc is true and red otherwise, at size 25, on a new Ornament that is
     * moved to pos and added to the world before print is called with the arguments 50, 50.
     */
    public static void addTmpBonusScore(World world, boolean inc, Point pos, String  text) {
        Paint paint = new Paint();
        paint.setTextSize(25);
        if(inc)
            paint.setColor(Color.GREEN);
        else paint.setColor(Color.RED);
        Ornament auxOrnament = new Ornament();
        auxOrnament.paint(paint);
        auxOrnament.translate(pos.x, pos.y);
        world.addOrnament(auxOrnament);

        auxOrnament.print(text, 50, 50, paint, 0.0);

        // Remove the temporary score text after a short delay
        Handler mainHandler = new Handler();
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one. After TIME_SHOW_ADD_SCORE_FALL (500 ms) the ornament is removed,
        // and any failure during removal is ignored.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{world.removeOrnament(auxOrnament);}catch(Exception e){}
            }
        }, Constants.TIME_SHOW_ADD_SCORE_FALL);
    }

    static void loseBonusScore(){

    }


}
