/*
 * Checks the circuit chooser that the menu's play button opens: which circuit it shows, that
 * circuit's preview, stars, lock and high score label, and what its arrow, play, unlock and back
 * buttons do. Saved progress is written through SaveHelper before each screen is built, and
 * assertShows checks all the per-circuit views at once. Some steps go through tap, which touches
 * the laid-out screen and checks that the view fits. Others use performClick, which skips those
 * layout checks.
 */
package com.taldeno.gymkhanawatch.activities;

import static com.taldeno.gymkhanawatch.activities.MainActivityTest.startMain;
import static com.taldeno.gymkhanawatch.activities.MainActivityTest.tap;
import static com.taldeno.gymkhanawatch.activities.MainActivityTest.waitPastClickInterval;
import static com.taldeno.gymkhanawatch.activities.MainActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.taldeno.gymkhanawatch.R;
import com.taldeno.shared.helpers.Constants;
import com.taldeno.shared.helpers.SaveHelper;
import com.taldeno.shared.helpers.TimesCircuitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest {

    /**
     * Writes to the same storage the activity reads, so a lock or star count set here before the
     * screen is built decides what the screen shows.
     */
    private final SaveHelper save = new SaveHelper(RuntimeEnvironment.getApplication());

    /**
     * Goes through the real menu; the wait clears the menu's click interval so the play click is
     * not dropped, and the intent that click starts is used to build the chooser.
     */
    private static LevelsActivity openFromMenu() {
        MainActivity main = startMain();
        waitPastClickInterval();
        withText(main, main.getString(R.string.play)).performClick();
        return Robolectric.buildActivity(LevelsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** From the menu, the arrows browse circuits, play opens the shown one, back closes; all touched on the screen. */
    @Test
    public void browsesCircuitsPlaysTheShownOneAndGoesBack() {
        save.setIsLockedCircuit(1, false);
        save.setNumStarsCircuit(1, 2);
        LevelsActivity levels = openFromMenu();
        // With nothing saved as the last circuit played, the chooser opens on circuit 0 and hides
        // the left arrow.
        assertShows(levels, 0, 0, false);
        assertEquals(View.INVISIBLE, levels.findViewById(R.id.btn_left).getVisibility());

        tap(levels.findViewById(R.id.btn_right));
        assertShows(levels, 1, 2, false);
        tap(levels.findViewById(R.id.btn_right));
        // Circuit 2 was never unlocked, so it shows as locked with no stars, while circuit 1 was
        // unlocked above with 2 stars.
        assertShows(levels, 2, 0, true);
        tap(levels.findViewById(R.id.btn_left));
        assertShows(levels, 1, 2, false);

        tap(levels.findViewById(R.id.btn_play));
        Intent play = shadowOf(levels).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The selected level extra carries the number of the circuit on screen, 1 here.
        assertEquals(1, play.getIntExtra(Constants.DATA_SELECTED_LEVEL, -1));

        tap(withText(levels, levels.getString(R.string.back)));
        assertTrue(levels.isFinishing());
    }

    /** The arrows stop at 11 and 0; every circuit shows its saved stars and lock, re-read on resume. */
    @Test
    public void arrowsStopAtTheEndsAndViewsFollowSavedProgress() {
        // Indexed by circuit number. Only circuits 9 to 11 are unlocked and given stars (1, 2 and
        // 3), so circuits 1 to 8 stay locked and circuit 0 is open with no stars.
        int[] stars = {0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3};
        for (int c = 9; c <= 11; c++) {
            save.setIsLockedCircuit(c, false);
            save.setNumStarsCircuit(c, stars[c]);
        }
        // The chooser opens on the last circuit played, which is 10 here.
        save.setLastCircuitPlayed(10);
        ActivityController<LevelsActivity> controller = Robolectric.buildActivity(LevelsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LevelsActivity.class)).setup();
        LevelsActivity levels = controller.get();
        View left = levels.findViewById(R.id.btn_left);
        View right = levels.findViewById(R.id.btn_right);
        assertShows(levels, 10, 2, false);

        // The first click moves from 10 to 11; the second is ignored at the end, leaving 11 shown
        // with its right arrow hidden.
        right.performClick();
        right.performClick();
        assertShows(levels, 11, 3, false);
        assertEquals(View.INVISIBLE, right.getVisibility());
        assertEquals(View.VISIBLE, left.getVisibility());

        // Steps back one circuit per click from 10 down to 0 and checks each against the array;
        // the padlock is expected for circuits 1 to 8 only.
        for (int c = 10; c >= 0; c--) {
            left.performClick();
            assertShows(levels, c, stars[c], c >= 1 && c <= 8);
            assertEquals(View.VISIBLE, right.getVisibility());
        }
        // One more click at circuit 0 changes nothing, and the left arrow is now hidden.
        left.performClick();
        assertShows(levels, 0, 0, false);
        assertEquals(View.INVISIBLE, left.getVisibility());

        save.setIsLockedCircuit(3, false);
        save.setNumStarsCircuit(3, 1);
        save.setLastCircuitPlayed(3);
        // Pausing and resuming makes the screen read the saved progress again, so it jumps to
        // circuit 3 with the one star just saved.
        controller.pause().resume();
        assertShows(levels, 3, 1, false);
    }

    /** On a locked circuit the unlock button, touched on the screen, shows the reward info, which its button closes. */
    @Test
    public void unlockButtonOfALockedCircuitShowsTheRewardInfo() {
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LevelsActivity.class)).setup().get();
        // Circuit 1 starts out locked, so one right click shows its unlock button.
        levels.findViewById(R.id.btn_right).performClick();
        tap(levels.findViewById(R.id.btn_reward));

        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        assertEquals(levels.getString(R.string.reward), shadowOf(info).getMessage().toString());
        // The positive button only closes the info dialog; the chooser stays open.
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isShowing());
        assertFalse(levels.isFinishing());
    }

    /**
     * Preview drawables in circuit order, indexed by circuit number.
     */
    private static final int[] PREVIEWS = {R.drawable.preview_0, R.drawable.preview_1, R.drawable.preview_2,
            R.drawable.preview_3, R.drawable.preview_4, R.drawable.preview_5, R.drawable.preview_6,
            R.drawable.preview_7, R.drawable.preview_8, R.drawable.preview_9, R.drawable.preview_10,
            R.drawable.preview_11};

    /**
     * Star i, counted from zero, must be visible exactly when i < stars, so 2 stars shows the
     * first two and hides the third. The padlock and the unlock button show only when the circuit
     * is locked, and play shows only when it is not. The high score button reads the high score
     * string, a line break and the circuit name in brackets.
     */
    private static void assertShows(LevelsActivity levels, int circuit, int stars, boolean locked) {
        assertEquals("preview of circuit " + circuit, PREVIEWS[circuit],
                shadowOf(levels.findViewById(R.id.v_preview_circuit).getBackground()).getCreatedFromResId());
        int[] starIds = {R.id.v_star1, R.id.v_star2, R.id.v_star3};
        for (int i = 0; i < 3; i++)
            assertEquals("star " + (i + 1) + " of circuit " + circuit, i < stars,
                    levels.findViewById(starIds[i]).getVisibility() == View.VISIBLE);
        assertEquals(locked, levels.findViewById(R.id.v_blur_padlock).getVisibility() == View.VISIBLE);
        assertEquals(locked, levels.findViewById(R.id.btn_reward).getVisibility() == View.VISIBLE);
        assertEquals(!locked, levels.findViewById(R.id.btn_play).getVisibility() == View.VISIBLE);
        assertEquals(levels.getString(R.string.high_score) + "\n(" + TimesCircuitHelper.getCircuitName(circuit) + ")",
                ((Button) levels.findViewById(R.id.btn_high_score)).getText().toString());
    }
}
