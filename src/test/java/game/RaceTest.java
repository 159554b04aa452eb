/*
 * Plays whole races in PlayActivity by advancing frames by hand and touching the left or right
 * edge of the game view to steer. It then reads the circuit's state, the result dialog and what
 * the game saved. play opens a circuit and pulls the activity's private circuit out by reflection,
 * and frames, until and the steering helpers advance the race. x, y and angle give the car's
 * position relative to the screen centre and its heading. Some tests change the default locale or
 * the star time limits in static Constants fields, and they restore them in finally blocks.
 */
package game;

import static android.os.Looper.getMainLooper;
import static com.taldeno.gymkhanawatch.activities.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.taldeno.gymkhanawatch.R;
import com.taldeno.gymkhanawatch.activities.HighScoreActivity;
import com.taldeno.gymkhanawatch.activities.PlayActivity;
import com.taldeno.shared.helpers.Constants;
import com.taldeno.shared.helpers.SaveHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both fields are replaced by each call to play, so the helpers below always act on the latest
     * race.
     */
    private PlayActivity activity;
    private Circuit circuit;

    /** Opens the circuit; with the emulated Choreographer paused, one 16 ms step is one frame, as on a device. */
    private void play(int level) throws Exception {
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(PlayActivity.class,
                new Intent(app, PlayActivity.class).putExtra(Constants.DATA_SELECTED_LEVEL, level)).setup().get();
        // Reads the activity's private circuit field by reflection, so renaming that field breaks
        // every test here.
        Field field = PlayActivity.class.getDeclaredField("circuit");
        field.setAccessible(true);
        circuit = (Circuit) field.get(activity);
        // Runs one frame so the race has already stepped once before the caller starts counting
        // frames.
        frames(1);
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Runs frames until done holds or the result dialog is up. */
    private void until(BooleanSupplier done) {
        // Capped at 1000 frames, which is 16 000 ms of emulated time, so a condition that never
        // holds, such as () -> false, stops waiting only when the result dialog is up or the cap
        // is reached.
        for (int i = 0; i < 1000 && !done.getAsBoolean() && result() == null; i++)
            frames(1);
    }

    private void touch(int action, boolean left) {
        View view = activity.findViewById(R.id.game_view);
        // x 1 is the left edge and width - 1 is the right edge; y is fixed at 10, so only the side
        // of the screen matters.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, left ? 1 : view.getWidth() - 1, 10, 0));
    }

    /**
     * from and to are frame counts from the call, so steerLeft(10, 22) waits 10 frames and then
     * holds left for 12.
     */
    private void steerLeft(int from, int to) {
        frames(from);
        touch(MotionEvent.ACTION_DOWN, true);
        frames(to - from);
        touch(MotionEvent.ACTION_UP, true);
    }

    private void turnLeftUntil(BooleanSupplier heading) {
        touch(MotionEvent.ACTION_DOWN, true);
        until(heading);
        touch(MotionEvent.ACTION_UP, true);
    }

    private double x() {
        // The car's world centre minus the screen centre, so 0 is the middle and a negative x is
        // left of it.
        return circuit.car.carNode.getWorldCenter().x - circuit.drawUtils.centerScreen.x;
    }

    private double y() {
        return circuit.car.carNode.getWorldCenter().y - circuit.drawUtils.centerScreen.y;
    }

    private double angle() {
        // The rotation angle; the tests compare its sine or cosine with ±0.9 to tell when a turn
        // has reached a heading.
        return circuit.car.carNode.getTransform().getRotationAngle();
    }

    private View result() {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FinishGameDialogFragment");
        // Null while the dialog fragment is missing or not added, as during the race; otherwise
        // the dialog's root view.
        return dialog == null || !dialog.isAdded() ? null : dialog.getView();
    }

    private String resultText(int id) {
        assertNotNull("no result dialog", result());
        return ((TextView) result().findViewById(id)).getText().toString();
    }

    private boolean struck(int id) {
        // Reads whether a star time label is struck through.
        return (((TextView) activity.findViewById(id)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    /**
     * Circuit 10 raced by touch alone is won and saved, also where the language writes its own digits;
     * next leaves; a quick win after a slow run has 3 stars, and share sends its time.
     */
    @Test
    public void raceWonByTouchIsSavedAndShared() throws Exception {
        // Starts from 100 points, so winning 60 gives the 160 checked below.
        new SaveHelper(app).setTotalPoints(100);
        Locale device = Locale.getDefault();
        // Sets a locale that writes its own digits for the race, and the finally block restores
        // the device locale even if the race fails.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            play(10);
            steerLeft(10, 22);
            // By frame 22, startTime has turned false and a timer exists.
            assertFalse(circuit.startTime);
            assertNotNull(circuit.timer);
            until(() -> false);
        } finally {
            Locale.setDefault(device);
        }

        // Won with 60 coins and three stars; the save then holds 160 points, three stars for
        // circuit 10, circuit 11 unlocked and 11 as the last circuit played.
        assertEquals(app.getString(R.string.congratulations), resultText(R.id.tv_special_info));
        assertEquals("60", resultText(R.id.tv_coins));
        assertEquals(View.VISIBLE, result().findViewById(R.id.imgView_star3).getVisibility());
        SaveHelper saved = new SaveHelper(app);
        assertEquals(160, saved.getTotalPoints());
        assertEquals(3, saved.getNumStarsCircuit(10));
        assertFalse(saved.getIsLockedCircuit(11));
        assertEquals(11, saved.getLastCircuitPlayed());
        tap(result().findViewById(R.id.btn_next));
        assertTrue(activity.isFinishing());

        // Keeps the real limit so it can be restored, and lowers the three-star time to 1.0 so
        // that a slow first run misses it.
        double threeStars = Constants.CIRCUIT_10_TIME_3_STARS;
        Constants.CIRCUIT_10_TIME_3_STARS = 1.0;
        try {
            play(10);
            // Waits for startTime to turn false, then sleeps 1100 ms of real time, past the
            // lowered limit, before letting the run end.
            until(() -> !circuit.startTime);
            Thread.sleep(1100);
            until(() -> false);
            assertTrue(struck(R.id.tv_time_3_stars));
            // Retry starts over on the same screen, and the steering then counts frames from the
            // retry.
            tap(result().findViewById(R.id.btn_retry));
            steerLeft(9, 21);
            until(() -> false);
        } finally {
            Constants.CIRCUIT_10_TIME_3_STARS = threeStars;
        }
        // Three stars again, so the quick second run is judged on its own time and not on the slow
        // first run.
        assertEquals(app.getString(R.string.congratulations), resultText(R.id.tv_special_info));
        assertEquals(View.VISIBLE, result().findViewById(R.id.imgView_star3).getVisibility());
        String time = resultText(R.id.tv_time);
        tap(result().findViewById(R.id.btn_share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(HighScoreActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra(Constants.IS_GOING_TO_SEND_SCORE, false));
        // The shared double's own string form must equal the shown time text, so the label prints
        // the time exactly as Java does.
        assertEquals(time, "" + share.getDoubleExtra(Constants.SCORE_DATA, 0));
        assertEquals(10, share.getIntExtra(Constants.TYPE_MODE_PLAYING, -1));
        assertTrue(activity.isFinishing());
    }

    /** A cone, a wall or the clock ends the run with its message; retry races again, menu leaves. */
    @Test
    public void raceIsLostOnConeWallOrTime() throws Exception {
        play(1);
        // Counts the bodies before the crash, so the retry can be checked to leave no extra bodies
        // behind.
        int bodies = circuit.world.getBodyCount();
        // Holding left from frame 66 to frame 112 on circuit 1 ends in a crash.
        steerLeft(66, 112);
        until(() -> false);
        assertEquals(app.getString(R.string.crash), resultText(R.id.tv_special_info));

        tap(result().findViewById(R.id.btn_retry));
        assertEquals(bodies, circuit.world.getBodyCount());
        // Retry puts the car back at its start within 1 unit, with the mode RUNNING, startTime set
        // and no timer yet.
        assertEquals(circuit.drawUtils.initialPositionPlayer.x, circuit.car.carNode.getWorldCenter().x, 1);
        assertEquals(circuit.drawUtils.initialPositionPlayer.y, circuit.car.carNode.getWorldCenter().y, 1);
        assertEquals(Constants.RUNNING, Circuit.mMode);
        assertTrue(circuit.startTime);
        assertNull(circuit.timer);
        // Ten frames start the clock; with no steering, the car then leaves the circuit.
        frames(10);
        assertFalse(circuit.startTime);
        assertNotNull(circuit.timer);
        until(() -> false);
        assertEquals(app.getString(R.string.out_circuit), resultText(R.id.tv_special_info));
        tap(result().findViewById(R.id.btn_menu));
        assertTrue(activity.isFinishing());

        // Saves circuit 0's three limits, then sets them to 0.2, 1.0 and 1.6.
        double[] times = {Constants.CIRCUIT_0_TIME_3_STARS, Constants.CIRCUIT_0_TIME_2_STARS, Constants.CIRCUIT_0_TIME_1_STARS};
        Constants.CIRCUIT_0_TIME_3_STARS = 0.2;
        Constants.CIRCUIT_0_TIME_2_STARS = 1.0;
        Constants.CIRCUIT_0_TIME_1_STARS = 1.6;
        try {
            play(0);
            until(() -> !circuit.startTime);
            // After 600 ms, only the 0.2 limit has passed, so the three-star label is struck and
            // the two-star label is not.
            Thread.sleep(600);
            frames(1);
            assertTrue(struck(R.id.tv_time_3_stars));
            assertFalse(struck(R.id.tv_time_2_stars));
            // About 1.8 s have now passed, beyond the 1.6 limit, yet with no frame run the mode is
            // still RUNNING.
            Thread.sleep(1200);
            assertEquals("the run ends on the main thread, with the game loop", Constants.RUNNING, Circuit.mMode);
            // Waits for the dialog for up to 50 rounds, each a 100 ms sleep followed by one frame.
            for (int i = 0; i < 50 && result() == null; i++) {
                Thread.sleep(100);
                frames(1);
            }
            assertTrue(struck(R.id.tv_time_2_stars));
            assertTrue(struck(R.id.tv_time_1_stars));
            assertEquals(app.getString(R.string.out_of_time), resultText(R.id.tv_special_info));
        } finally {
            Constants.CIRCUIT_0_TIME_3_STARS = times[0];
            Constants.CIRCUIT_0_TIME_2_STARS = times[1];
            Constants.CIRCUIT_0_TIME_1_STARS = times[2];
        }
    }

    /** For each of Circuit0 to Circuit11: the circuit opens, its race ends off the circuit, and retry leaves no wall behind. */
    @Test
    public void everyCircuitOpensAndItsRaceEnds() throws Exception {
        // Each level from 0 to 11 must open the class named Circuit followed by its number.
        for (int level = 0; level <= 11; level++) {
            play(level);
            assertEquals("Circuit" + level, circuit.getClass().getSimpleName());
            int bodies = circuit.world.getBodyCount();
            // With no steering, the car drives on until it leaves the circuit.
            until(() -> false);
            assertEquals(app.getString(R.string.out_circuit), resultText(R.id.tv_special_info));
            // Uses performClick, without tap's layout checks, because only the retry's effect on
            // the body count is checked.
            result().findViewById(R.id.btn_retry).performClick();
            assertEquals("Circuit" + level, bodies, circuit.world.getBodyCount());
            // Closes this race before the next level opens.
            activity.findViewById(R.id.btn_close).performClick();
        }
    }

    /** Circuit 7: its fourth cone counts too: passing near it pays, touching it crashes. */
    @Test
    public void fourthConeOfCircuit7PaysAndCrashes() throws Exception {
        play(7);
        steerLeft(150, 166);
        // Holding left from frame 150 to frame 166 first scores PASS_NEAR_OBJECT and then crashes
        // into the cone.
        until(() -> circuit.score > 0);
        assertEquals(Constants.PASS_NEAR_OBJECT, circuit.score);
        until(() -> false);
        assertEquals(app.getString(R.string.crash), resultText(R.id.tv_special_info));
    }

    /** Circuit 0, whose finish is its start: steering right at once starts the clock and does not win. */
    @Test
    public void steeringRightAtTheStartDoesNotReachTheFinish() throws Exception {
        // Holds right for 24, 26, 28, 30 or 32 frames, and each run lasts 40 frames after the
        // first, so only the length of the hold changes.
        for (int held = 24; held <= 32; held += 2) {
            play(0);
            frames(1);
            touch(MotionEvent.ACTION_DOWN, false);
            frames(held);
            touch(MotionEvent.ACTION_UP, false);
            frames(40 - held);
            // The clock has started, yet no result dialog is up, so the early right turn does not
            // end the race.
            assertFalse(circuit.startTime);
            assertNull(result());
            activity.findViewById(R.id.btn_close).performClick();
        }
    }

    /** The close button and the back key leave the race and stop its clock. */
    @Test
    public void closeButtonAndBackKeyLeaveTheRace() throws Exception {
        play(5);
        frames(30);
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
        // Leaving clears the timer, so the clock stops.
        assertNull(circuit.timer);
        play(6);
        frames(30);
        // The back key is sent to the activity itself, not to a dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertNull(circuit.timer);
    }

    /** Circuit 1: control lines count only in order, shown beside the coin, and the finish only after all of them. */
    @Test
    public void controlLinesCountOnlyInOrder() throws Exception {
        play(1);
        steerLeft(59, 119);
        until(() -> x() < -50);
        // Holding left from frame 59 to frame 119 and following the car until it is 50 units left
        // of centre leaves orderIndications at 2 and one control line's score paid.
        assertEquals(2, ((Circuit1) circuit).orderIndications);
        assertEquals(Constants.PASS_LINE_CONTROL, circuit.score);
        TextView scoreLabel = activity.findViewById(R.id.tv_coins);
        assertEquals("" + circuit.score, scoreLabel.getText().toString());
        // The coin label must be wide enough for the score text as its paint measures it.
        assertTrue(scoreLabel.getWidth() >= scoreLabel.getPaint().measureText("" + circuit.score));
        activity.findViewById(R.id.btn_close).performClick();

        play(1);
        until(() -> y() < 0);
        // The second run makes four left turns, each held until the sine or cosine of the angle
        // passes ±0.9, driving round a loop.
        turnLeftUntil(() -> Math.sin(angle()) < -0.9);
        until(() -> x() < -150);
        // Lines reached out of order pay nothing, so orderIndications stays 1 and the score stays
        // 0.
        assertEquals(1, ((Circuit1) circuit).orderIndications);
        assertEquals(0, circuit.score);
        turnLeftUntil(() -> Math.cos(angle()) < -0.9);
        until(() -> y() > 200);
        turnLeftUntil(() -> Math.sin(angle()) > 0.9);
        until(() -> x() > 0);
        turnLeftUntil(() -> Math.cos(angle()) > 0.9);
        until(() -> y() < Constants.POSITION_FINISH_FROM_CENTER_Y_1);
        // The car reaches the finish's y within 30 units of its x, yet the mode is still RUNNING,
        // and the run later ends off the circuit instead.
        assertEquals(Constants.POSITION_FINISH_FROM_CENTER_X_1, x(), 30);
        assertEquals(Constants.RUNNING, Circuit.mMode);
        until(() -> false);
        assertEquals(app.getString(R.string.out_circuit), resultText(R.id.tv_special_info));
    }
}
