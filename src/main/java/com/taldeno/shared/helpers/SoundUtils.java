/*
 * Holds one MediaPlayer per game sound, all made in the constructor, and plays them while a single
 * enable flag allows it. Each play method checks that flag and that the chosen player is not null,
 * then swallows any exception, so a missing or failed sound stays silent. Drift and fire sounds
 * are picked by coin flips from MathUtils.getRandomTrueFalse, and playFireSound falls back to
 * playDriftSound. After destroyAll releases the players, play calls only raise exceptions that are
 * swallowed.
 */
package com.taldeno.shared.helpers;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.taldeno.shared.R;

public class SoundUtils {

    private MediaPlayer loseSound, winSound, tapSound, pointSound, crashSound, driftSound, drift2Sound, startEngineSound, backSound, unlockSound, fireSound;

    /**
     * Gates every play method, not only the tap sound; set by the constructor and by
     * updateNeedToSoundTap.
     */
    boolean needToSoundTap;

    public SoundUtils(Context context, boolean isMusiqueActive) {

        needToSoundTap = isMusiqueActive;

        // An exception here leaves the failing player and every later one null, which the null
        // checks in the play methods tolerate.
        try {

            loseSound = MediaPlayer.create(context, R.raw.lose);
            winSound = MediaPlayer.create(context, R.raw.win);
            tapSound = MediaPlayer.create(context, R.raw.tap);
            pointSound = MediaPlayer.create(context, R.raw.add_point);
            crashSound = MediaPlayer.create(context, R.raw.crash);
            driftSound = MediaPlayer.create(context, R.raw.drift);
            drift2Sound = MediaPlayer.create(context, R.raw.drift2);
            startEngineSound = MediaPlayer.create(context, R.raw.start_engine);
            backSound = MediaPlayer.create(context, R.raw.back);
            unlockSound = MediaPlayer.create(context, R.raw.unlock);
            fireSound = MediaPlayer.create(context, R.raw.fire);

        } catch (Exception exception) {

        }
    }

    public void playLoseSound() {

        try {
            if (needToSoundTap && loseSound != null) {

                loseSound.start();
            }

        } catch (Exception ex) {

        }

    }

    public void playWinSound() {

        try {
            if (needToSoundTap && winSound != null) {

                winSound.start();
            }

        } catch (Exception ex) {

        }

    }

    public void playTapSound() {

        try {
            if (needToSoundTap && tapSound != null) {

                tapSound.start();
            }

        } catch (Exception ex) {

        }

    }

    public void playPointSound() {

        try {
            if (needToSoundTap && pointSound != null) {

                pointSound.start();
            }

        } catch (Exception ex) {

        }

    }

    public void playCrashSound() {

        try {
            if (needToSoundTap && crashSound != null) {

                crashSound.start();
            }

        } catch (Exception ex) {

        }

    }


    public void playDriftSound() {

        try {
            // The first flip skips the sound half the time and the second picks a variant, so each
            // drift sound plays with chance 1/4.
            if (needToSoundTap && MathUtils.getRandomTrueFalse()) {

                if (MathUtils.getRandomTrueFalse()) {
                    if (driftSound != null)
                        driftSound.start();
                } else if (drift2Sound != null) {
                    drift2Sound.start();
                }
            }

        } catch (Exception ex) {

        }

    }

    public void playStartEngineSound() {


        try {
            if (needToSoundTap && startEngineSound != null) {

                startEngineSound.start();
            }

        } catch (Exception ex) {

        }

    }

    public void playBackSound() {

        try {
            if (needToSoundTap && backSound != null) {

                backSound.start();
            }

        } catch (Exception ex) {

        }

    }

    public void playUnlockSound() {

        try {
            if (needToSoundTap && unlockSound != null) {

                unlockSound.start();
            }

        } catch (Exception ex) {

        }

    }

    public void playFireSound() {

        try {
            if (needToSoundTap) {

                // Both flips must be true, so fire plays with chance 1/4; otherwise playDriftSound
                // runs, giving each drift sound 3/4 × 1/4 = 3/16 and silence 3/8 overall.
                if (MathUtils.getRandomTrueFalse() && MathUtils.getRandomTrueFalse()) {

                    if (fireSound != null)
                        fireSound.start();
                } else {

                    playDriftSound();
                }

            }

        } catch (Exception ex) {

        }

    }


    public void updateNeedToSoundTap(boolean isActive) {

        // Affects only later play calls; a sound already started keeps playing.
        needToSoundTap = isActive;
    }


    public void destroyAll() {

        Log.d("Gymkhana Watch", "Destroy All Sounds");
        // Each player is stopped before release inside one shared try, so a null player ends the
        // sequence there and the players after it are not released.
        try {

            loseSound.stop();
            loseSound.release();

            winSound.stop();
            winSound.release();

            tapSound.stop();
            tapSound.release();

            pointSound.stop();
            pointSound.release();

            crashSound.stop();
            crashSound.release();

            driftSound.stop();
            driftSound.release();

            drift2Sound.stop();
            drift2Sound.release();

            startEngineSound.stop();
            startEngineSound.release();

            backSound.stop();
            backSound.release();

            unlockSound.stop();
            unlockSound.release();

            fireSound.stop();
            fireSound.release();


        } catch (Exception ex) {

        }
    }
}
