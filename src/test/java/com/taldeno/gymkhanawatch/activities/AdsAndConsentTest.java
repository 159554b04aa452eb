/*
 * Robolectric tests that drive MainActivity, PlayActivity and LevelsActivity on the main looper
 * and check the consent question, the stored consent answer, the count of finished games that
 * leads to interstitials, and the request for a rewarded ad. Within a test the activities share
 * what SaveHelper stores, and HighScoreActivityTest.setOnline switches the connectivity the ad
 * code sees. The helpers answer a dialog and then run the looper, or advance time frame by frame
 * until a new result dialog is laid out, so each assertion sees the work those events posted.
 */
package com.taldeno.gymkhanawatch.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taldeno.gymkhanawatch.R;
import com.taldeno.shared.helpers.Constants;
import com.taldeno.shared.helpers.SaveHelper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import helpers.PrivacityHelper;

@RunWith(RobolectricTestRunner.class)
public class AdsAndConsentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the text of the dialog's standard message view.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Idling after the click lets the work the click posted finish before the test checks
     * anything.
     */
    private static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first start asks the consent question, a second start does not. */
    @Test
    public void consentIsAskedOnTheFirstStartOnly() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(question);
        assertTrue(question.isShowing());
        answer(question, DialogInterface.BUTTON_POSITIVE);

        Robolectric.buildActivity(MainActivity.class).setup();
        // Still the same dialog, so the second start built no new question.
        assertSame(question, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The Settings button shows the stored answer and saves the new one; taps are debounced. */
    @Test
    public void settingsChangeTheStoredAnswer() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        ViewGroup settings = menu.findViewById(R.id.ll_settings);

        // Waits past the debounce so that the next click counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settings.getChildAt(0).performClick();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message(first).contains("Yes"));
        answer(first, DialogInterface.BUTTON_NEGATIVE);

        // This click comes right after the last one and is ignored, so no new dialog appears.
        settings.getChildAt(0).performClick();
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());

        // Waits again so the click on the restarted menu is not swallowed by the debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) restarted.findViewById(R.id.ll_settings)).getChildAt(0).performClick();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog, whose text reflects the stored No instead of the earlier Yes.
        assertNotSame(first, second);
        assertTrue(message(second).contains("No"));
        assertFalse(message(second).contains("Yes"));
    }

    /**
     * Advances up to 1200 frames of 16 ms, about 19.2 s of looper time. Passing the previous
     * result makes a retry skip the fragment it left behind; a fragment whose view is still null
     * is not ready to be clicked yet.
     */
    private static Fragment raceUntilResult(PlayActivity play, Fragment previous) {
        for (int frame = 0; frame < 1200; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Fragment result = play.getSupportFragmentManager().findFragmentByTag("FinishGameDialogFragment");
            if (result != null && result != previous && result.getView() != null) {
                return result;
            }
        }
        // No new result within 1200 frames counts as a hung race.
        throw new AssertionError("the race did not end");
    }

    /**
     * The fifth finished game sets the ad flag (offline nothing is asked), the result dialog
     * asks for an interstitial when none is loaded and shows it once one is, and the count starts again.
     */
    @Test
    public void fifthFinishedGameAsksForThenShowsAnInterstitial() {
        SaveHelper saveHelper = new SaveHelper(app);
        // Four stored game ends, so the race below is the fifth.
        for (int game = 0; game < 4; game++) {
            saveHelper.set1MoreGameEnd();
        }
        assertFalse(saveHelper.getCanShowAds());
        HighScoreActivityTest.setOnline(false);
        // Starts a race on level 10 directly, without the menu.
        Intent intent = new Intent(app, PlayActivity.class).putExtra(Constants.DATA_SELECTED_LEVEL, 10);
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        PrivacityHelper ads = play.privacityHelper;

        Fragment result = raceUntilResult(play, null);
        // The fifth end sets the flag and the count starts again at 0; offline, no interstitial
        // was loaded.
        assertTrue(saveHelper.getCanShowAds());
        assertEquals(0, saveHelper.getActualTotalNumToShowAds());
        assertFalse(ads.getIsLoadedIntertitial(app));

        // Online from here on, so the retry's race can load an interstitial.
        HighScoreActivityTest.setOnline(true);
        result.getView().findViewById(R.id.btn_retry).performClick();
        result = raceUntilResult(play, result);
        // The interstitial is now loaded, and the flag stays set because nothing has been shown
        // yet.
        assertTrue(ads.getIsLoadedIntertitial(app));
        assertTrue(saveHelper.getCanShowAds());
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        result.getView().findViewById(R.id.btn_retry).performClick();
        raceUntilResult(play, result);
        // The third race shows the ad as a new dialog; the flag is cleared and the loaded ad is
        // used up. The count is 2 because two races have ended since it went back to 0.
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, ad);
        assertTrue(ad.isShowing());
        assertFalse(ads.getIsLoadedIntertitial(app));
        assertFalse(saveHelper.getCanShowAds());
        assertEquals(2, saveHelper.getActualTotalNumToShowAds());
    }

    /** The circuit screen asks for a rewarded ad on resume only when online. */
    @Test
    public void circuitScreenAsksForARewardedAdWhenOnline() throws Exception {
        HighScoreActivityTest.setOnline(false);
        ActivityController<LevelsActivity> levels = Robolectric.buildActivity(LevelsActivity.class).setup();
        // The helper is a private field, so it is read by reflection.
        Field field = LevelsActivity.class.getDeclaredField("privacityHelper");
        field.setAccessible(true);
        PrivacityHelper ads = (PrivacityHelper) field.get(levels.get());
        assertFalse(ads.loadedRewardedAd);

        HighScoreActivityTest.setOnline(true);
        // Pausing and resuming while online is enough to request the rewarded ad.
        levels.pause().resume();
        assertTrue(ads.loadedRewardedAd);
    }
}
