/*
 * Main menu that shows the saved point total and a sound toggle, and sends taps to the circuit
 * list, the car screen, the privacy settings or a store page. The play, cars and settings handlers
 * pass through checkIfCanClick, which compares uptime against the previous tap so that a quick
 * double tap opens only one screen. The sound flag is stored in SaveHelper and copied into
 * SoundUtils and the speaker icon whenever it changes.
 */
package com.taldeno.gymkhanawatch.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taldeno.gymkhanawatch.R;
import com.taldeno.shared.helpers.Constants;
import com.taldeno.shared.helpers.SaveHelper;
import com.taldeno.shared.helpers.SoundUtils;

import helpers.PrivacityHelper;

public class MainActivity extends AppCompatActivity {

    private TextView totalPointsLabel;
    private LinearLayout settingsLinear;
    private  ImageView soundImage;
    private SaveHelper saveHelper;
    private SoundUtils soundUtils;

    /**
     * Uptime of the previous debounced tap, which checkIfCanClick reads and replaces on every
     * call.
     */
    long mLastClickTime = 0;

    PrivacityHelper privacityHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_main);

        settingsLinear = findViewById(R.id.ll_settings);
        soundImage = findViewById(R.id.imgView_sound);
        totalPointsLabel = findViewById(R.id.tv_total_coins);
        saveHelper = new SaveHelper(this);
        soundUtils = new SoundUtils(this, saveHelper.getStatusSound());
        privacityHelper = new PrivacityHelper(this);
        // The privacy status is checked once per creation, not on every resume.
        privacityHelper.checkStatusUser(this,this);

    }

    @Override
    public void onResume() {
        super.onResume();

            // Re-read on every resume so the icon and point total match what other screens saved.
            if (saveHelper.getStatusSound())
                soundImage.setImageResource(R.drawable.sound_on);
            else
                soundImage.setImageResource(R.drawable.sound_off);

            totalPointsLabel.setText(saveHelper.getTotalPoints() + "");
    }

   /**Here we load the activity where we show the circuits
    *
    * @param view Is not used but the onClick normally sends the view.
    */
    public void goPlay(View view){
        if(checkIfCanClick()) {
            soundUtils.playTapSound();
            startActivity(new Intent(this, LevelsActivity.class));
        }
    }

   /**Here we load the activity where we show the car differents
    *
    * @param view Is not used but the onClick normally sends the view.
    */
    public void goCars(View view){
        if(checkIfCanClick()) {
            soundUtils.playTapSound();
            startActivity(new Intent(this, CarsActivity.class));
        }
    }

    public void goSettings(View view){
        if(checkIfCanClick()) {
            soundUtils.playTapSound();
            privacityHelper.changeSettingsPrivacity(this, this);
        }
    }

    public void goMoreGames(View view){
        soundUtils.playTapSound();
        // Opens the store listing in whatever app handles a view intent for the URL; unlike the
        // other launch handlers, this one is not debounced.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
        startActivity(intent);
    }


    public void goChangeStatusSound(View view){
        // The tap sound plays before the toggle, so it follows the setting that was in force
        // before the tap.
        soundUtils.playTapSound();
        if(saveHelper.getStatusSound()){
            // Each branch sets the saved flag, the SoundUtils flag and the icon together; skipping
            // one would leave them disagreeing until the next onResume redraws the icon.
            saveHelper.setStatusSound(false);
            soundUtils.updateNeedToSoundTap(false);
            soundImage.setImageResource(R.drawable.sound_off);
        }else{
            saveHelper.setStatusSound(true);
            soundUtils.updateNeedToSoundTap(true);
            soundImage.setImageResource(R.drawable.sound_on);
        }
    }


    //Para evitar multiples llamadas rapidas
    public boolean checkIfCanClick(){
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        mLastClickTime = currentClickTime;
        // The same debounce as in LevelsActivity: with a 1000 ms interval, a tap 400 ms after the
        // last one gives 400, not above 1000, so it is refused and the stored time moves forward.
        if(elapsedTime <= Constants.MIN_CLICK_INTERVAL_BETWEEN_ACTIVITIES)
            return false;
        else
            return true;
    }



}
