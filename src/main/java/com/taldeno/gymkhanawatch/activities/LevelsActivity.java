/*
 * Lets the player browse the circuits one at a time, unlock them and start one. onCreate binds the
 * views and builds the save, sound and privacy helpers. Each onResume reloads the last circuit
 * played and hands every circuit view to a new UnlockCircuitsHelper, which the arrow handlers then
 * drive through updateNumCircuit. Starting a level sends the shown index to PlayActivity as an
 * extra and shows a loading toast that PlayActivity cancels when it resumes. The activity itself
 * and that toast are kept in static fields so PlayActivity can reach them.
 */
package com.taldeno.gymkhanawatch.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.taldeno.gymkhanawatch.R;
import com.taldeno.shared.helpers.Constants;
import com.taldeno.shared.helpers.MathUtils;
import com.taldeno.shared.helpers.SaveHelper;
import com.taldeno.shared.helpers.SoundUtils;
import com.taldeno.shared.helpers.UnlockCircuitsHelper;

import helpers.PrivacityHelper;

public class LevelsActivity extends AppCompatActivity {


    /**
     * Passed to UnlockCircuitsHelper in onResume and never changed in this class, so it stays
     * false here.
     */
    public boolean isWear = false;
    Context context;

    SaveHelper saveHelper;

    View previewCircuitImage, blurPadlockImage;
    /**
     * Uptime in milliseconds of the previous play tap, read and overwritten by checkIfCanClick;
     * starting at 0 means the first tap is measured against boot time.
     */
    private long mLastClickTime = 0;
    View noStarsImage, star1Image, star2Image, star3Image;
    Button playButton, nextCircuitButton, previousCircuitButton, highScoreButton, unlockRewardButton;
    SoundUtils soundUtils;
    TextView totalPointsLabel;
    /**
     * Stays null until the first onResume, and the arrow handlers do nothing while it is null.
     */
    UnlockCircuitsHelper unlockCircuitsHelper = null;
    /**
     * Index of the circuit on screen, which the arrow handlers keep between 0 and
     * Constants.MAX_NUM_CIRCUITS inclusive.
     */
    int showedCircuit = 0;

    private PrivacityHelper privacityHelper = null;

    //Referenced from PlayActivity
    public static Activity levelsActivity;

    /**
     * Shown by goPlayShowedLevel and cancelled from PlayActivity.onResume, so both must use this
     * same instance.
     */
    public static Toast transitionToast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_levels);
        previewCircuitImage = findViewById(R.id.v_preview_circuit);
        noStarsImage = findViewById(R.id.v_no_stars);
        star1Image = findViewById(R.id.v_star1);
        star2Image = findViewById(R.id.v_star2);
        star3Image = findViewById(R.id.v_star3);
        blurPadlockImage = findViewById(R.id.v_blur_padlock);
        playButton = findViewById(R.id.btn_play);
        highScoreButton = findViewById(R.id.btn_high_score);
        unlockRewardButton = findViewById(R.id.btn_reward);
        nextCircuitButton = findViewById(R.id.btn_right);
        previousCircuitButton = findViewById(R.id.btn_left);
        totalPointsLabel = findViewById(R.id.tv_total_coins);
        context = this;
        saveHelper = new SaveHelper(this);
        soundUtils = new SoundUtils(this, saveHelper.getStatusSound());

        privacityHelper = new PrivacityHelper(this);

        // Stored statically so PlayActivity can pass this activity on to the circuit it builds.
        levelsActivity = this;

        // Built once here rather than per tap, so the instance PlayActivity cancels is the one
        // that was shown.
        transitionToast = Toast.makeText(this,R.string.loading,Toast.LENGTH_LONG);
    }

    @Override
    public void onResume() {
        super.onResume();

            // Rebuilding on every resume means that coming back from a game shows the last circuit
            // played, not the one browsed before.
            showedCircuit = saveHelper.getLastCircuitPlayed();
            unlockCircuitsHelper = new UnlockCircuitsHelper(this, showedCircuit, previewCircuitImage, noStarsImage, star1Image, star2Image, star3Image,
                    blurPadlockImage, playButton, highScoreButton, unlockRewardButton, nextCircuitButton, previousCircuitButton, saveHelper, isWear);

            // Refreshed on each resume because a finished game may have changed the saved total.
            totalPointsLabel.setText(saveHelper.getTotalPoints() + "");


            //Checking if it is necessary to reload the rewarded video
            if (MathUtils.isNetworkAvailable(this))
                if ((!privacityHelper.loadedRewardedAd) ) {
                    // Reached only when a network is available and the helper reports no rewarded
                    // ad loaded, so an ad already loaded is not requested again.
                    privacityHelper.loadRewardedAd(LevelsActivity.this);
                }
    }



    public void goPreviousLevel(View view){
        soundUtils.playTapSound();
        if(unlockCircuitsHelper != null){
            // Stops at index 0, so tapping left on the first circuit changes nothing.
            if(showedCircuit != 0){
                showedCircuit --;
                unlockCircuitsHelper.updateNumCircuit(showedCircuit);
            }
        }
    }

    public void goNextLevel(View view){
        soundUtils.playTapSound();
        if(unlockCircuitsHelper != null){
            // The check runs before the increment, so showedCircuit can reach MAX_NUM_CIRCUITS
            // itself and only then stops growing.
            if(showedCircuit != Constants.MAX_NUM_CIRCUITS){
                showedCircuit ++;
                unlockCircuitsHelper.updateNumCircuit(showedCircuit);
            }
        }
    }

    public void goPlayShowedLevel(View view){

        // Debounced so a quick double tap cannot start two PlayActivity instances.
        if(checkIfCanClick()) {

            // Any failure to show the toast is ignored so the game still launches.
            try {
                transitionToast.show();
            } catch (Exception e) {

            }

            soundUtils.playTapSound();
            Intent playGame = new Intent(this, PlayActivity.class);
            playGame.putExtra(Constants.DATA_SELECTED_LEVEL, showedCircuit);
            startActivity(playGame);

        }
    }

    public void goHighScore(View view){
        startActivity(new Intent(this, HighScoreActivity.class));
    }

    public void goUnlockRewardCircuit(View view){
        Log.d("TouchRound","Go to view video");
        // Only shows the reward message; the positive button's listener is empty, so the button
        // just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Info")
                .setMessage(R.string.reward)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }


    public void goBack(View view){
        soundUtils.playBackSound();
        // Ends this screen and returns to the activity below it in the back stack.
        finish();
    }




    //Para evitar multiples llamadas rapidas
    public boolean checkIfCanClick(){
        // The gap between this tap and the previous one decides the result; for example, with a
        // 1000 ms interval, taps at uptime 5000 and 5600 give 600, which is not above 1000, so the
        // second tap returns false.
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        // Updated even when the tap is rejected, so steady rapid tapping keeps being refused until
        // the user pauses for longer than the interval.
        mLastClickTime = currentClickTime;
        if(elapsedTime <= Constants.MIN_CLICK_INTERVAL_BETWEEN_ACTIVITIES)
            return false;
        else
            return true;
    }

}
