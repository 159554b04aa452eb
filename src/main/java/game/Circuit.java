/*
 * Runs one timed race on a circuit: the car lives in a zero-gravity physics world, is placed at a
 * start position taken from DrawUtils, is followed by a camera, and is steered by touches on the
 * left or right half of the screen. Crossing the start line while RUNNING starts a java.util.Timer
 * that counts 10 ms ticks on its own thread, lowers the star count and strikes through best-time
 * labels as thresholds pass, and ends the race as a loss once the one-star limit is exceeded.
 * Crossing the finish line after timing began wins: a bonus by stars, unlocking the next circuit,
 * saving points and stars, and showing a dialog. Both endings go through gameOver, and every view
 * change is posted with runOnUiThread because the timer thread also drives it.
 */
package game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taldeno.shared.R;
import com.taldeno.shared.helpers.Constants;
import com.taldeno.shared.helpers.DrawUtils;
import com.taldeno.shared.helpers.EffectsHelper;
import com.taldeno.shared.helpers.MathUtils;
import com.taldeno.shared.helpers.SaveHelper;
import com.taldeno.shared.helpers.SoundUtils;
import com.taldeno.shared.helpers.TimesCircuitHelper;

import dev.ralrivik.core.common.Camera;
import dev.ralrivik.core.data.Loader;
import dev.ralrivik.core.display.GameView;
import dev.ralrivik.core.engine.AbstractGame;
import dev.ralrivik.core.rendering.Body;
import dev.ralrivik.core.rendering.BodyCamera;

import dialogfragment.AlertDialogFragment;

import helpers.PrivacityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.dyn4j.dynamics.World;
import org.dyn4j.dynamics.contact.ContactListener;

public class Circuit extends AbstractGame implements CircuitProtocol {

    public static final String TAG = "GymkhanaWatch";

    /**
     * Static, so every Circuit instance shares one mode; update does work only in RUNNING, and the
     * timer's loss check reads it on the main thread.
     */
    public static int mMode;


    public int score = 0;

    //Circuit context
    public int selectedCircuit;
    public SaveHelper saveHelper;
    public boolean isWear;
    public Loader<Body> loader;
    public DrawUtils drawUtils = null;
    TextView speedLabel;
    TextView scoreLabel;
    Button closeButton;
    ImageView coinImageView;
    GameView gameView;
    /**
     * Starts at 3 and is lowered by the timer task to 2, 1, then 0; startGame resets it, and
     * winGame uses it for the bonus and the saved stars.
     */
    public int actualNumStars = 3;
    /**
     * Null whenever no run is being timed; destroyTime cancels and clears it.
     */
    public Timer timer = null;
    TextView bestTime3StarsLabel;
    TextView bestTime2StarsLabel;
    TextView bestTime1StarsLabel;
    /**
     * Milliseconds counted by timer ticks, 10 per tick, written from the timer thread.
     */
    public long time = 0;
    /**
     * Wall-clock milliseconds when timing began; finalTime is measured from here rather than from
     * the tick count, so the two can differ.
     */
    public double contrastTime1;
    public Boolean isCollision;
    /**
     * True until the start line is crossed in this run; it gates both passStartLine and
     * passFinishLine.
     */
    public Boolean startTime;
    public double finalTime;
    /**
     * Seconds derived from time, compared with the star thresholds and shown near the car.
     */
    public double provisionalTime;

    public SoundUtils soundUtils;
    public ContactListener contactListener = null;
    /**
     * Bodies whose fields a contact set to null. They stay in the world until the next startGame,
     * which takes them out before the circuit builds new ones.
     */
    public List<Body> releasedBodies = new ArrayList<>();

    Camera carCam = null;
    /**
     * -1 means the label's original paint flags have not been captured yet; they are captured
     * before the first strike-through so setDefaultOutLabelTimeNum can restore them.
     */
    int defaultPaintBestTime = -1;

    public Car car = null;

    public Context context;

    public static Activity playActivity;
    public static Activity levelsActivity;

    PrivacityHelper privacityHelper = null;

    /**
     * Stores the views and helpers, records this circuit as last played, creates sound and the
     * car, reads the star thresholds for this circuit and device type and shows them; it ends in
     * PAUSE, so update does nothing until the mode changes.
     */
    public Circuit(Context context, final int selectedCircuit, SaveHelper saveHelper, boolean isWear, Loader<Body> loader,
                   TextView speedLabel, TextView scoreLabel, Button closeButton, ImageView coinImageView,
                   TextView bestTime3StarsLabel, TextView bestTime2StarsLabel, TextView bestTime1StarsLabel, GameView gameView,
                   Activity playActivity, Activity levelsActivity, PrivacityHelper privacityHelper) {

        super();
        Log.d("GymkhanaWatch", "Circuit");

        // With no gravity, bodies move only by forces the car applies; the large maximum
        // translation keeps fast bodies from being clamped per physics step.
        world.setGravity(World.ZERO_GRAVITY);
        world.getSettings().setMaximumTranslation(100000.0);

        this.context = context;
        this.selectedCircuit = selectedCircuit;
        this.saveHelper = saveHelper;
        this.isWear = isWear;
        this.loader = loader;
        this.speedLabel = speedLabel;
        this.scoreLabel = scoreLabel;
        this.closeButton = closeButton;
        this.coinImageView = coinImageView;
        this.gameView = gameView;
        this.bestTime3StarsLabel = bestTime3StarsLabel;
        this.bestTime2StarsLabel = bestTime2StarsLabel;
        this.bestTime1StarsLabel = bestTime1StarsLabel;
        Circuit.playActivity = playActivity;
        Circuit.levelsActivity = levelsActivity;
        this.privacityHelper = privacityHelper;

        isCollision = false;
        startTime = true;
        provisionalTime = 0;

        saveHelper.setLastCircuitPlayed(selectedCircuit);

        soundUtils = new SoundUtils(context, saveHelper.getStatusSound());
        soundUtils.playStartEngineSound();
        car = new Car(context, saveHelper.getCarNumber(), isWear, loader, soundUtils, this);

        // Thresholds are in seconds, as the labels show with an "s" suffix.
        maxTimeFor3Stars = TimesCircuitHelper.getTimeCircuitByStars(selectedCircuit, 3, isWear);
        maxTimeFor2Stars = TimesCircuitHelper.getTimeCircuitByStars(selectedCircuit, 2, isWear);
        maxTimeFor1Stars = TimesCircuitHelper.getTimeCircuitByStars(selectedCircuit, 1, isWear);

        bestTime3StarsLabel.setText(maxTimeFor3Stars + "s");
        bestTime2StarsLabel.setText(maxTimeFor2Stars + "s");
        bestTime1StarsLabel.setText(maxTimeFor1Stars + "s");

        car.setPlayerState(Constants.PAUSE);
        setMode(Constants.PAUSE);

    }

    @Override
    public void init() {

    }

    /**
     * DrawUtils is built only on the first call, which also adds the start and finish lines and
     * the background; later calls only move the car back, passing true as the last argument.
     */
    @Override
    public void startGame() {

        // Bodies released by contacts are removed before anything is rebuilt, then the list is
        // emptied so none is removed twice.
        for (Body body : releasedBodies) world.removeBody(body);
        releasedBodies.clear();

        score = 0;
        setScoreLabel("" + score, true);
        // Re-arms passStartLine so the next crossing starts a fresh timer.
        startTime = true;
        actualNumStars = 3;

        // Takes off any strike-through left from the previous run.
        setDefaultOutLabelTimeNum();

        showCloseButton();
        showCoinImageView();
        showScoreLabel();
        showSpeedLabel();

        if (drawUtils == null) {
            drawUtils = new DrawUtils(context, world, saveHelper.getCarNumber(), selectedCircuit, isWear);
            drawUtils.addStartLine(selectedCircuit);
            drawUtils.addFinishLine(selectedCircuit);
            drawUtils.drawBackgroundCircuitByParts(selectedCircuit);
            car.setPlayerBodyPosition(world, drawUtils.initialPositionPlayer.x, drawUtils.initialPositionPlayer.y, false);

        } else {

            car.setPlayerBodyPosition(world, drawUtils.initialPositionPlayer.x, drawUtils.initialPositionPlayer.y, true);

        }

        // A new camera is made on each call, following the car node with a zoom chosen by device
        // type.
        carCam = new BodyCamera(car.carNode);

        if (isWear) carCam.setZoom(Constants.SCALE_WATCH);
            else {
                carCam.setZoom(Constants.SCALE_MOBILE);
        }

        world.setCamera(carCam);

    }

    @Override
    public void update() {


        // PAUSE and LOSE pass this test but the inner check lets only RUNNING move the car.
        if (mMode == Constants.RUNNING || mMode == Constants.PAUSE || mMode == Constants.LOSE) {

            if (mMode == Constants.RUNNING) {


                //Physics movements
                if (car.getPlayerState() == Constants.GO_RIGHT) {
                    car.updateAngleAndSpeedRight();



                    // The drift sound plays only on frames where the random flag is true, not on
                    // every steering frame.
                    if (MathUtils.getRandomTrueFalse()) {
                        soundUtils.playDriftSound();

                    }
                } else if (car.getPlayerState() == Constants.GO_LEFT) {
                    car.updateAngleAndSpeedLeft();


                    if (MathUtils.getRandomTrueFalse()) {
                        soundUtils.playDriftSound();

                    }

                }



                // Speed is updated every running frame, whatever the steering state.
                car.updateSpeed(world);

                // The text near the car and the speed label refresh only on random frames;
                // drawUtils must already exist, so startGame has to run before RUNNING.
                if (MathUtils.getRandomTrueFalse()) {

                    car.showTextNearCar(provisionalTime, drawUtils.paintWhite, isWear);
                    setSpeedLabel(car.getFakeSpeed());
                }


            }


        }




    }

    @Override
    public void onPostRender() {


    }

    @Override
    public void setMode(int mode) {
        mMode = mode;
    }

    @Override
    public void gameOverByTime() {

        Log.d("GymkhanaWatch","gameOverByTime");

        soundUtils.playCrashSound();

        saveHelper.setLastCircuitPlayed(selectedCircuit);

        lostGame(context.getString(R.string.out_of_time));

    }

    @Override
    public void gameOver() {

        Log.d("GymkhanaWatch","gameOver");

        destroyTime();

        setMode(Constants.LOSE);

        //Destroy all events
        if (contactListener != null) {
            try {

                world.removeListener(contactListener);

            } catch (Exception ignored) {
            }
        }

        if (car != null) {
            car.stopCar();
            car.setPlayerState(Constants.LOSE);

        }

        //Count one more finished game
        saveHelper.set1MoreGameEnd();

    }



    @Override
    public void winGame() {

        Log.d("GymkhanaWatch","sucessLevel");

        gameOver();

        if (actualNumStars == 3) {

            addPointsScore(Constants.BONUS_LESS_TIME_3_STARS);
            EffectsHelper.addTmpBonusScore(world, true, car.getPlayerBodyPosition(), "+" + Constants.BONUS_LESS_TIME_3_STARS);
        } else if (actualNumStars == 2) {

            addPointsScore(Constants.BONUS_LESS_TIME_2_STARS);
            EffectsHelper.addTmpBonusScore(world, true, car.getPlayerBodyPosition(), "+" + Constants.BONUS_LESS_TIME_2_STARS);
        }

        if (actualNumStars == 1) {

            addPointsScore(Constants.BONUS_LESS_TIME_1_STARS);
            EffectsHelper.addTmpBonusScore(world, true, car.getPlayerBodyPosition(), "+" + Constants.BONUS_LESS_TIME_1_STARS);
        }

        soundUtils.playWinSound();

        // The next circuit is unlocked and made last played only if it exists; on the final
        // circuit, equal to MAX_NUM_CIRCUITS, the same circuit stays last played.
        if (selectedCircuit + 1 <= Constants.MAX_NUM_CIRCUITS)  {

            saveHelper.setLastCircuitPlayed(selectedCircuit + 1);
            saveHelper.setIsLockedCircuit(selectedCircuit + 1, false);

        } else {
            //Last circuit
            saveHelper.setLastCircuitPlayed(selectedCircuit);

        }


        //Save total score and stars

        saveHelper.setTotalPoints(saveHelper.getTotalPoints() + score);
         saveHelper.setNumStarsCircuit(selectedCircuit, actualNumStars);

        Log.d("GymkhanaWatch","winGame");

        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(selectedCircuit, actualNumStars, finalTime, "" + score, context.getString(R.string.congratulations),
                false,true, true, true, true, isWear, context, this, privacityHelper);

        // context must be a FragmentActivity here, or the cast fails.
        dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "FinishGameDialogFragment");


    }

    @Override
    public void lostGame(String message) {

        Log.d("GymkhanaWatch","lostGame");

        gameOver();

        clearPointsScore();

        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(selectedCircuit, 0, -1.0, "--", message,
                true, false, true, false, true, isWear, context, this, privacityHelper);

        dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "FinishGameDialogFragment");

    }

    @Override
    public void startTime() {

        try {

                time = 0;

                destroyTime();

                contrastTime1 = System.currentTimeMillis();

                timer = new Timer();

                timer.scheduleAtFixedRate(new TimerTask() {

                    @Override
                    public void run() {

                        time += 10;

                        // For example, 12340 ms gives 12.34 seconds.
                        provisionalTime = MathUtils.roundNDecimals((float) time / 1000, 2);

                        // Thresholds are checked from the largest down so one branch applies; with
                        // limits 20, 25 and 30, at 25.01 s the stars become 1 and the two-star
                        // label is struck.
                        if (provisionalTime > maxTimeFor1Stars) {

                            //Over time
                            actualNumStars = 0;

                            setOutLabelTimeNum(1);

                            // This task stops here, and the loss runs on the main thread, with the
                            // game loop, unless the run has ended there in the meantime.
                            cancel();
                            ((Activity) context).runOnUiThread(() -> {
                                if (mMode == Constants.RUNNING) gameOverByTime();
                            });

                        } else if (provisionalTime > maxTimeFor2Stars) {

                            actualNumStars = 1;
                            // Each tick past a threshold posts the strike again; OR-ing an already
                            // set flag leaves it unchanged.
                            setOutLabelTimeNum(2);


                        } else if (provisionalTime > maxTimeFor3Stars) {

                            actualNumStars = 2;
                            setOutLabelTimeNum(3);
                        }

                    }


                }, 10, 10);

        } catch (Exception ignored) {
        }

    }

    /**
     * Values of stars other than 1, 2 or 3 change nothing.
     */
    public void setOutLabelTimeNum(final int stars) {

        ((Activity) context).runOnUiThread(() -> {

            // The default is read from the one-star label before it has been struck.
            if (defaultPaintBestTime == -1
            ) defaultPaintBestTime = bestTime1StarsLabel.getPaintFlags();

            if (stars == 1) {

                bestTime1StarsLabel.setPaintFlags(bestTime1StarsLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            } else if (stars == 2) {

                bestTime2StarsLabel.setPaintFlags(bestTime2StarsLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            } else if (stars == 3) {

                bestTime3StarsLabel.setPaintFlags(bestTime3StarsLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        });

    }

    public void setDefaultOutLabelTimeNum() {

        ((Activity) context).runOnUiThread(() -> {

            // Before any strike-through has happened nothing was captured, so nothing is restored.
            if (defaultPaintBestTime != -1
            ) {
                bestTime1StarsLabel.setPaintFlags(defaultPaintBestTime);
                bestTime2StarsLabel.setPaintFlags(defaultPaintBestTime);
                bestTime3StarsLabel.setPaintFlags(defaultPaintBestTime);
            }
        });

    }

    /**
     * Read by the timer thread and set once in the constructor.
     */
    double maxTimeFor3Stars;
    double maxTimeFor2Stars;
    double maxTimeFor1Stars;

    @Override
    public void passStartLine() {

        if (mMode == Constants.RUNNING && startTime) {

            startTime = false;
            startTime();

        }

    }

    @Override
    public void passFinishLine() {

        if (!startTime) {


            car.stopCar();

            // contrastTime1 is a double, so the division is in floating point: 23456 ms gives
            // 23.456 s, taken to two decimals.
            finalTime = MathUtils.roundNDecimals((System.currentTimeMillis() - contrastTime1) / 1000, 2);

            winGame();

        }

    }

    /**
     * Used for star bonuses; the label turns green.
     */
    public void addPointsScore(int scoreToAdd) {

        score += scoreToAdd;

        soundUtils.playPointSound();

        setScoreLabel("" + score, true);

    }

    public void clearPointsScore() {

        score = 0;

        setScoreLabel("" + score, false);
    }

    /**
     * The parameter shadows the score field; color, shake and text are posted as separate tasks in
     * that order.
     */
    public void setScoreLabel(final String score, final boolean isGood) {

        try {

            if (isGood) {

                ((Activity) context).runOnUiThread(() -> scoreLabel.setTextColor(Color.GREEN));
            } else {

                ((Activity) context).runOnUiThread(() -> scoreLabel.setTextColor(Color.RED));
            }

            ((Activity) context).runOnUiThread(() -> EffectsHelper.shakeTextView(context, scoreLabel));

            ((Activity) context).runOnUiThread(() -> scoreLabel.setText(score));

        } catch (Exception ignored) {

        }

    }

    /**
     * The parameter holds a speed string; "Km/h" is appended.
     */
    public void setSpeedLabel(final String score) {

        ((Activity) context).runOnUiThread(() -> speedLabel.setText(score + "Km/h"));

    }

    /**
     * These show and hide helpers only post a visibility change to the main thread.
     */
    public void showCloseButton() {
        ((Activity) context).runOnUiThread(() -> closeButton.setVisibility(View.VISIBLE));
    }

    public void showScoreLabel() {
        ((Activity) context).runOnUiThread(() -> scoreLabel.setVisibility(View.VISIBLE));
    }

    public void showSpeedLabel() {
        ((Activity) context).runOnUiThread(() -> speedLabel.setVisibility(View.VISIBLE));
    }

    public void showCoinImageView() {
        ((Activity) context).runOnUiThread(() -> coinImageView.setVisibility(View.VISIBLE));
    }

    public void hiddenCloseButton() {
        ((Activity) context).runOnUiThread(() -> closeButton.setVisibility(View.INVISIBLE));
    }

    public void hiddenScoreLabel() {
        ((Activity) context).runOnUiThread(() -> scoreLabel.setVisibility(View.INVISIBLE));
    }

    public void hiddenSpeedLabel() {
        ((Activity) context).runOnUiThread(() -> speedLabel.setVisibility(View.INVISIBLE));
    }

    public void hiddenCoinImageView() {
        ((Activity) context).runOnUiThread(() -> coinImageView.setVisibility(View.INVISIBLE));
    }


    /**
     * A press at or right of half of world.getSize().x steers right, otherwise left; release
     * returns to RUNNING and stops the turning forces. Once the car is LOSE, touches change
     * nothing, and every event is reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:

                if (gameView != null) {

                    Log.d("GymkhanaWatch", "goRight");

                    if (car != null && car.getPlayerState() != Constants.LOSE) {
                        if (event.getX() >= (world.getSize().x / 2.0)) {
                            car.setPlayerState(Constants.GO_RIGHT);
                        } else {
                            car.setPlayerState(Constants.GO_LEFT);
                        }
                    }

                }

                break;

            case MotionEvent.ACTION_UP:

                if (gameView != null) {
                    Log.d("GymkhanaWatch", "stopGoRight");
                    if (car != null && car.getPlayerState() != Constants.LOSE) {
                        car.setPlayerState(Constants.RUNNING);

                        car.stopForcesTurn();
                    }
                }

                break;

        }

        return true;
    }

    @Override
    public void finish() {

        Log.d("GymkhanaWatch", "destroyHandlers");

        // Stops the timer and the car before the world is emptied. A game already over has been
        // counted, so it does not go through gameOver again.
        if (car.getPlayerState() != Constants.LOSE) gameOver();

        try {
            // Failures while emptying the world are ignored so the bitmaps are still freed.
            world.removeAllListeners();
            world.removeAllBodies();
            world.removeAllJoints();

        } catch (Exception e) {
        }

        if (drawUtils != null) {

            drawUtils.clearAllBitmapOnMemory();

        }

    }

    @Override
    public void destroyTime() {

        if (timer != null) {

            timer.cancel();
            timer = null;

        }

    }

}
