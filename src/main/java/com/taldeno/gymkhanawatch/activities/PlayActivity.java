/*
 * Runs one playable circuit. onCreate reads the chosen level index, binds the HUD views and asks
 * TimesCircuitHelper for the matching Circuit, passing it those views, an asset loader, the game
 * view, this activity, the static LevelsActivity instance and a privacy helper. The circuit is
 * installed in the GameView, and a GameRenderer is started at Constants.REFRESH_TIME_GAME. The
 * back key runs goBack, which finishes the circuit and the activity. onDestroy finishes the
 * circuit again and releases the sounds.
 */
package com.taldeno.gymkhanawatch.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taldeno.gymkhanawatch.R;
import com.taldeno.shared.helpers.Constants;
import com.taldeno.shared.helpers.SaveHelper;
import com.taldeno.shared.helpers.SoundUtils;
import com.taldeno.shared.helpers.TimesCircuitHelper;

import dev.ralrivik.core.data.Loader;
import dev.ralrivik.core.data.UnityAssetLoader;
import dev.ralrivik.core.display.GameRenderer;
import dev.ralrivik.core.display.GameView;
import dev.ralrivik.core.rendering.Body;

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

public class PlayActivity extends FragmentActivity {
    private static final String TAG = "Gymkhana";

    /**
     * Set from the launching intent; it stays 0 when the intent carries no extras.
     */
    private int selectedLevel;

    private SaveHelper saveHelper;
    private SoundUtils soundUtils;


    Loader<Body> loader;
    private GameView gameView;

    /**
     * Always false here, and passed to TimesCircuitHelper when the circuit is built.
     */
    private final boolean isWear = false;
    private Circuit circuit;

    TextView speedLabel, scoreLabel, bestTime3StarsLabel, bestTime2StarsLabel;
    TextView bestTime1StarsLabel,specialInfoLabel;
    ImageView coinImageView;
    Button closeButton;
    PrivacityHelper privacityHelper;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_play);
        Bundle extras = getIntent().getExtras();
        // Without extras the field keeps its default of 0, so the circuit for index 0 is
        // requested.
        if (extras != null) {
            selectedLevel = extras.getInt(Constants.DATA_SELECTED_LEVEL);
        }

        speedLabel = findViewById(R.id.tv_speed);
        scoreLabel = findViewById(R.id.tv_coins);
        specialInfoLabel = findViewById(R.id.tv_special_info);
        closeButton = findViewById(R.id.btn_close);
        bestTime3StarsLabel = findViewById(R.id.tv_time_3_stars);
        bestTime2StarsLabel = findViewById(R.id.tv_time_2_stars);
        bestTime1StarsLabel = findViewById(R.id.tv_time_1_stars);
        coinImageView = findViewById(R.id.img_coins);



        saveHelper = new SaveHelper(this);
        soundUtils = new SoundUtils(this, saveHelper.getStatusSound());

        // Created before the circuit because it is handed to TimesCircuitHelper below.
        loader = new UnityAssetLoader(this);
        gameView = findViewById(R.id.game_view);
        privacityHelper = new PrivacityHelper(PlayActivity.this);
        // Everything passed here must already exist: the views, loader, gameView and
        // privacityHelper; LevelsActivity.levelsActivity is null if no LevelsActivity has been
        // created in this process.
        circuit = TimesCircuitHelper.getCircuitNewClass(this, selectedLevel, saveHelper, isWear, loader, speedLabel, scoreLabel,
                closeButton, coinImageView, bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel, gameView, this,
                LevelsActivity.levelsActivity,privacityHelper);

        // The view receives its game before the renderer is created, so the renderer is given a
        // view that already holds the circuit.
        gameView.setGame(circuit);

        GameRenderer gameRenderer = new GameRenderer(gameView, this, Constants.REFRESH_TIME_GAME);
        gameRenderer.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Hides the loading toast from LevelsActivity now that the game is on screen; the
            // exception a null static field would raise is ignored.
            LevelsActivity.transitionToast.cancel();
        } catch (Exception e) {

        }

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // goBack runs first, and then the key event still goes on to the default handling
            // below.
            goBack(null);
        }
        return super.onKeyDown(keyCode, event);
    }



    public void goBack(View view) {
        soundUtils.playBackSound();
        try {
            // Chooses the concrete circuit type from the level index; an index matching no LEVEL_
            // constant falls through, and any exception, such as a failed cast, is swallowed so
            // the block below still runs.
            if (selectedLevel == Constants.LEVEL_0)
                ((Circuit0) circuit).finish();
            else if (selectedLevel == Constants.LEVEL_1)
                ((Circuit1) circuit).finish();
            else if (selectedLevel == Constants.LEVEL_2)
                ((Circuit2) circuit).finish();
            else if (selectedLevel == Constants.LEVEL_3)
                ((Circuit3) circuit).finish();
            else if (selectedLevel == Constants.LEVEL_4)
                ((Circuit4) circuit).finish();
            else if (selectedLevel == Constants.LEVEL_5)
                ((Circuit5) circuit).finish();
            else if (selectedLevel == Constants.LEVEL_6)
                ((Circuit6) circuit).finish();
            else if (selectedLevel == Constants.LEVEL_7)
                ((Circuit7) circuit).finish();
            else if (selectedLevel == Constants.LEVEL_8)
                ((Circuit8) circuit).finish();
            else if (selectedLevel == Constants.LEVEL_9)
                ((Circuit9) circuit).finish();
            else if (selectedLevel == Constants.LEVEL_10)
                ((Circuit10) circuit).finish();
            else if (selectedLevel == Constants.LEVEL_11)
                ((Circuit11) circuit).finish();
        } catch (Exception e) {
        }
        // circuit.finish() runs here even after the cast call above, then the activity closes;
        // both sit in one guard so a failure in finish() skips finish() on the activity.
        try {
            if (circuit != null)
                circuit.finish();
            finish();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover teardown before onCreate assigned these fields; circuit.finish()
        // can run here again after goBack has already called it.
        if (soundUtils != null)
            soundUtils.destroyAll();
        if (circuit != null)
            circuit.finish();
    }
}
