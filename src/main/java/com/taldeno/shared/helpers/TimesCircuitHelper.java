/*
 * Maps a circuit number to its per-level pieces: a newly built CircuitN game object, a restart of
 * that object, the star time thresholds and the display name. All four static methods run the same
 * chain of comparisons against Constants.LEVEL_0 through LEVEL_11, so a new level needs a branch
 * added in each of them. restartCircuit must get the same number that built the object, because it
 * casts the object to the subclass picked by that number. A number that matches no level is
 * handled differently in each method: the factory builds a Circuit0, the name lookup gives
 * LEVEL_0_NAME, the time lookup returns -1 and the restart does nothing. The class holds no state.
 */
package com.taldeno.shared.helpers;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import dev.ralrivik.core.data.Loader;
import dev.ralrivik.core.display.GameView;

import game.Circuit;
import game.Circuit0;
import game.Circuit1;
import game.Circuit10;
import game.Circuit11;
import game.Circuit2;
import game.Circuit3;
import game.Circuit4;
import game.Circuit5;
import game.Circuit6;
import game.Circuit7;
import game.Circuit8;
import game.Circuit9;

import helpers.PrivacityHelper;

public class TimesCircuitHelper {
    /**
     * Builds the game object for one circuit by picking the CircuitN subclass whose LEVEL_
     * constant equals numCircuit. Every argument is forwarded unchanged, numCircuit included, and
     * nothing here checks any of them for null. The result is typed as the Circuit supertype,
     * which is why restartCircuit has to cast it back to the concrete subclass before calling
     * startGame.
     */
    public static Circuit getCircuitNewClass(Context context, int numCircuit, SaveHelper saveHelper, boolean isWear, Loader loader, TextView speedLabel, TextView scoreLabel, Button closeButton, ImageView coinImageView, TextView bestTime3StarsLabel, TextView bestTime2StarsLabel, TextView bestTime1StarsLabel, GameView gameView, Activity playActivity, Activity levelsActivity, PrivacityHelper privacityHelper){

        // These branches compare against the LEVEL_ constants, so they follow whatever values
        // those constants hold.
        if(numCircuit == Constants.LEVEL_0){
            // The method returns on the first match, so later comparisons are skipped; for example
            // a number equal to LEVEL_3 fails the first three tests and returns a Circuit3 at the
            // fourth.
            return new Circuit0(context, numCircuit, saveHelper, isWear, loader, speedLabel, scoreLabel, closeButton, coinImageView, bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel, gameView, playActivity, levelsActivity, privacityHelper);
        }else if(numCircuit == Constants.LEVEL_1){
            return new Circuit1(context, numCircuit, saveHelper, isWear, loader, speedLabel, scoreLabel, closeButton, coinImageView, bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel, gameView, playActivity, levelsActivity, privacityHelper);
        }else if(numCircuit == Constants.LEVEL_2){
            return new Circuit2(context, numCircuit, saveHelper, isWear, loader, speedLabel, scoreLabel, closeButton, coinImageView, bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel, gameView, playActivity, levelsActivity, privacityHelper);
        }else if(numCircuit == Constants.LEVEL_3){
            return new Circuit3(context, numCircuit, saveHelper, isWear, loader, speedLabel, scoreLabel, closeButton, coinImageView, bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel, gameView, playActivity, levelsActivity, privacityHelper);
        }else if(numCircuit == Constants.LEVEL_4){
            return new Circuit4(context, numCircuit, saveHelper, isWear, loader, speedLabel, scoreLabel, closeButton, coinImageView, bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel, gameView, playActivity, levelsActivity, privacityHelper);
        }else if(numCircuit == Constants.LEVEL_5){
            return new Circuit5(context, numCircuit, saveHelper, isWear, loader, speedLabel, scoreLabel, closeButton, coinImageView, bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel, gameView, playActivity, levelsActivity, privacityHelper);
        }else if(numCircuit == Constants.LEVEL_6){
            return new Circuit6(context, numCircuit, saveHelper, isWear, loader, speedLabel, scoreLabel, closeButton, coinImageView, bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel, gameView, playActivity, levelsActivity, privacityHelper);
        }else if(numCircuit == Constants.LEVEL_7){
            return new Circuit7(context, numCircuit, saveHelper, isWear, loader, speedLabel, scoreLabel, closeButton, coinImageView, bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel, gameView, playActivity, levelsActivity, privacityHelper);
        }else if(numCircuit == Constants.LEVEL_8){
            return new Circuit8(context, numCircuit, saveHelper, isWear, loader, speedLabel, scoreLabel, closeButton, coinImageView, bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel, gameView, playActivity, levelsActivity, privacityHelper);
        }else if(numCircuit == Constants.LEVEL_9){
            return new Circuit9(context, numCircuit, saveHelper, isWear, loader, speedLabel, scoreLabel, closeButton, coinImageView, bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel, gameView, playActivity, levelsActivity, privacityHelper);
        }else if(numCircuit == Constants.LEVEL_10){
            return new Circuit10(context, numCircuit, saveHelper, isWear, loader, speedLabel, scoreLabel, closeButton, coinImageView, bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel, gameView, playActivity, levelsActivity, privacityHelper);
        }else if(numCircuit == Constants.LEVEL_11){
            // The last listed level: a number equal to none of the twelve constants drops out of
            // the chain to the Circuit0 fallback below.
            return new Circuit11(context, numCircuit, saveHelper, isWear, loader, speedLabel, scoreLabel, closeButton, coinImageView, bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel, gameView, playActivity, levelsActivity, privacityHelper);
        }


        // Fallback for an unmatched number: it still builds a Circuit0, but passes the unmatched
        // numCircuit through instead of LEVEL_0, so the object carries that number. restartCircuit
        // given the same number then finds no branch and does not call startGame, and
        // getCircuitName gives it the LEVEL_0 name.
        return new Circuit0(context, numCircuit, saveHelper, isWear, loader, speedLabel, scoreLabel, closeButton, coinImageView, bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel, gameView, playActivity, levelsActivity, privacityHelper);
    }

    /**
     * Calls startGame on a circuit built earlier, picking the cast from numCircuit rather than
     * from the object's own class. The number has to match the one used with getCircuitNewClass: a
     * Circuit0 passed together with LEVEL_1 is cast to Circuit1 and throws ClassCastException. A
     * null circuit with a matching number throws NullPointerException at the startGame call, while
     * any circuit with an unmatched number is left untouched.
     */
    public static void restartCircuit(Circuit circuit, int numCircuit){
        // Checked in the same LEVEL_0 to LEVEL_11 order as the factory, so both methods resolve a
        // given number to the same subclass.
        if(numCircuit == Constants.LEVEL_0){
            ((Circuit0)circuit).startGame();
        }else if(numCircuit == Constants.LEVEL_1){
            ((Circuit1)circuit).startGame();
        }else if(numCircuit == Constants.LEVEL_2){
            ((Circuit2)circuit).startGame();
        }else if(numCircuit == Constants.LEVEL_3){
            ((Circuit3)circuit).startGame();
        }else if(numCircuit == Constants.LEVEL_4){
            ((Circuit4)circuit).startGame();
        }else if(numCircuit == Constants.LEVEL_5){
            ((Circuit5)circuit).startGame();
        }else if(numCircuit == Constants.LEVEL_6){
            ((Circuit6)circuit).startGame();
        }else if(numCircuit == Constants.LEVEL_7){
            ((Circuit7)circuit).startGame();
        }else if(numCircuit == Constants.LEVEL_8){
            ((Circuit8)circuit).startGame();
        }else if(numCircuit == Constants.LEVEL_9){
            ((Circuit9)circuit).startGame();
        }else if(numCircuit == Constants.LEVEL_10){
            ((Circuit10)circuit).startGame();
        }else if(numCircuit == Constants.LEVEL_11){
            ((Circuit11)circuit).startGame();
        }
    }

    /**
     * Returns the time threshold for earning the given number of stars on a circuit. It picks the
     * _WATCH constant when isWear is true. Only the star counts 1, 2 and 3 are matched.
     */
    public static double getTimeCircuitByStars(int numCircuit, int stars, boolean isWear){
        // The outer branch picks the circuit, the middle branch the star count and the innermost
        // branch the device variant. For example, LEVEL_4 with stars 3 and isWear false reaches
        // CIRCUIT_4_TIME_3_STARS, and the same call with isWear true reaches
        // CIRCUIT_4_TIME_3_STARS_WATCH.
        if(numCircuit == Constants.LEVEL_0){
            // When the circuit matches but stars is none of 1, 2 or 3, control leaves this block
            // without returning and reaches the -1 at the end of the method.
            if(stars == 1){
                if(isWear) {
                    return Constants.CIRCUIT_0_TIME_1_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_0_TIME_1_STARS;
                }
            }else if(stars == 2){
                if(isWear) {
                    return Constants.CIRCUIT_0_TIME_2_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_0_TIME_2_STARS;
                }
            }else if(stars == 3){
                if(isWear) {
                    return Constants.CIRCUIT_0_TIME_3_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_0_TIME_3_STARS;
                }
            }
        }else if(numCircuit == Constants.LEVEL_1){
            if(stars == 1){
                if(isWear) {
                    // Each circuit has its own watch threshold for each star count, so changing a
                    // phone time leaves the watch value for the same circuit and star count
                    // unchanged.
                    return Constants.CIRCUIT_1_TIME_1_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_1_TIME_1_STARS;
                }
            }else if(stars == 2){
                if(isWear) {
                    return Constants.CIRCUIT_1_TIME_2_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_1_TIME_2_STARS;
                }
            }else if(stars == 3){
                if(isWear) {
                    return Constants.CIRCUIT_1_TIME_3_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_1_TIME_3_STARS;
                }
            }
        }else if(numCircuit == Constants.LEVEL_2){
            if(stars == 1){
                if(isWear) {
                    return Constants.CIRCUIT_2_TIME_1_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_2_TIME_1_STARS;
                }
            }else if(stars == 2){
                if(isWear) {
                    return Constants.CIRCUIT_2_TIME_2_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_2_TIME_2_STARS;
                }
            }else if(stars == 3){
                if(isWear) {
                    return Constants.CIRCUIT_2_TIME_3_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_2_TIME_3_STARS;
                }
            }
        }else if(numCircuit == Constants.LEVEL_3){
            if(stars == 1){
                if(isWear) {
                    return Constants.CIRCUIT_3_TIME_1_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_3_TIME_1_STARS;
                }
            }else if(stars == 2){
                if(isWear) {
                    return Constants.CIRCUIT_3_TIME_2_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_3_TIME_2_STARS;
                }
            }else if(stars == 3){
                if(isWear) {
                    return Constants.CIRCUIT_3_TIME_3_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_3_TIME_3_STARS;
                }
            }
        }else if(numCircuit == Constants.LEVEL_4){
            if(stars == 1){
                if(isWear) {
                    return Constants.CIRCUIT_4_TIME_1_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_4_TIME_1_STARS;
                }
            }else if(stars == 2){
                if(isWear) {
                    return Constants.CIRCUIT_4_TIME_2_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_4_TIME_2_STARS;
                }
            }else if(stars == 3){
                if(isWear) {
                    return Constants.CIRCUIT_4_TIME_3_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_4_TIME_3_STARS;
                }
            }
        }else if(numCircuit == Constants.LEVEL_5){
            if(stars == 1){
                if(isWear) {
                    return Constants.CIRCUIT_5_TIME_1_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_5_TIME_1_STARS;
                }
            }else if(stars == 2){
                if(isWear) {
                    return Constants.CIRCUIT_5_TIME_2_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_5_TIME_2_STARS;
                }
            }else if(stars == 3){
                if(isWear) {
                    return Constants.CIRCUIT_5_TIME_3_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_5_TIME_3_STARS;
                }
            }
        }else if(numCircuit == Constants.LEVEL_6){
            if(stars == 1){
                if(isWear) {
                    return Constants.CIRCUIT_6_TIME_1_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_6_TIME_1_STARS;
                }
            }else if(stars == 2){
                if(isWear) {
                    return Constants.CIRCUIT_6_TIME_2_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_6_TIME_2_STARS;
                }
            }else if(stars == 3){
                if(isWear) {
                    return Constants.CIRCUIT_6_TIME_3_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_6_TIME_3_STARS;
                }
            }
        }else if(numCircuit == Constants.LEVEL_7){
            if(stars == 1){
                if(isWear) {
                    return Constants.CIRCUIT_7_TIME_1_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_7_TIME_1_STARS;
                }
            }else if(stars == 2){
                if(isWear) {
                    return Constants.CIRCUIT_7_TIME_2_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_7_TIME_2_STARS;
                }
            }else if(stars == 3){
                if(isWear) {
                    return Constants.CIRCUIT_7_TIME_3_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_7_TIME_3_STARS;
                }
            }
        }else if(numCircuit == Constants.LEVEL_8){
            if(stars == 1){
                if(isWear) {
                    return Constants.CIRCUIT_8_TIME_1_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_8_TIME_1_STARS;
                }
            }else if(stars == 2){
                if(isWear) {
                    return Constants.CIRCUIT_8_TIME_2_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_8_TIME_2_STARS;
                }
            }else if(stars == 3){
                if(isWear) {
                    return Constants.CIRCUIT_8_TIME_3_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_8_TIME_3_STARS;
                }
            }
        }else if(numCircuit == Constants.LEVEL_9){
            if(stars == 1){
                if(isWear) {
                    return Constants.CIRCUIT_9_TIME_1_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_9_TIME_1_STARS;
                }
            }else if(stars == 2){
                if(isWear) {
                    return Constants.CIRCUIT_9_TIME_2_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_9_TIME_2_STARS;
                }
            }else if(stars == 3){
                if(isWear) {
                    return Constants.CIRCUIT_9_TIME_3_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_9_TIME_3_STARS;
                }
            }
        }else if(numCircuit == Constants.LEVEL_10){
            if(stars == 1){
                if(isWear) {
                    return Constants.CIRCUIT_10_TIME_1_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_10_TIME_1_STARS;
                }
            }else if(stars == 2){
                if(isWear) {
                    return Constants.CIRCUIT_10_TIME_2_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_10_TIME_2_STARS;
                }
            }else if(stars == 3){
                if(isWear) {
                    return Constants.CIRCUIT_10_TIME_3_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_10_TIME_3_STARS;
                }
            }
        }else if(numCircuit == Constants.LEVEL_11){
            // As with every earlier circuit, the three star counts are checked separately; stars 0
            // or a negative count matches none of them.
            if(stars == 1){
                if(isWear) {
                    return Constants.CIRCUIT_11_TIME_1_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_11_TIME_1_STARS;
                }
            }else if(stars == 2){
                if(isWear) {
                    return Constants.CIRCUIT_11_TIME_2_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_11_TIME_2_STARS;
                }
            }else if(stars == 3){
                if(isWear) {
                    return Constants.CIRCUIT_11_TIME_3_STARS_WATCH;
                }else{
                    return Constants.CIRCUIT_11_TIME_3_STARS;
                }
            }
        }

        // -1 is the one result for both an unknown circuit and an unmatched star count, e.g.
        // LEVEL_0 with stars 0 or stars 4, so a caller cannot tell those cases apart from the
        // return value.
        return -1;
    }

    /**
     * Gives the display name of a circuit; UnlockCircuitsHelper.updateNameToShowCircuit places it
     * in parentheses on the line below the high score label.
     */
    public static String getCircuitName(int numCircuit) {
        if (numCircuit == Constants.LEVEL_0) {
            return Constants.LEVEL_0_NAME;
        }else if (numCircuit == Constants.LEVEL_1) {
            return Constants.LEVEL_1_NAME;
        }else if (numCircuit == Constants.LEVEL_2) {
            return Constants.LEVEL_2_NAME;
        }else if (numCircuit == Constants.LEVEL_3) {
            return Constants.LEVEL_3_NAME;
        }else if (numCircuit == Constants.LEVEL_4) {
            return Constants.LEVEL_4_NAME;
        }else if (numCircuit == Constants.LEVEL_5) {
            return Constants.LEVEL_5_NAME;
        }else if (numCircuit == Constants.LEVEL_6) {
            return Constants.LEVEL_6_NAME;
        }else if (numCircuit == Constants.LEVEL_7) {
            return Constants.LEVEL_7_NAME;
        }else if (numCircuit == Constants.LEVEL_8) {
            return Constants.LEVEL_8_NAME;
        }else if (numCircuit == Constants.LEVEL_9) {
            return Constants.LEVEL_9_NAME;
        }else if (numCircuit == Constants.LEVEL_10) {
            return Constants.LEVEL_10_NAME;
        }else if (numCircuit == Constants.LEVEL_11) {
            return Constants.LEVEL_11_NAME;
        }
        // An unmatched number gets the first level's name instead of an error, in line with the
        // factory building a Circuit0 for it.
        return Constants.LEVEL_0_NAME;
    }
}
