/*
 * Drives HighScoreActivity through its network check, sign-in, leaderboard and score-sharing
 * paths, and reads the results off its views, dialogs, started intents and the "leaderboards"
 * shared preferences. Each test first sets connectivity with setOnline and then opens the screen
 * with start, which also drains the main looper so that work posted during setup has run before
 * any assertion. Sign-in goes through signInThroughButton, which carries the request out to the
 * sign-in activity and brings its answer back. The score helper builds the launch intent that a
 * result dialog's share button sends.
 */
package com.taldeno.gymkhanawatch.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.android.gms.games.LeaderboardsActivity;
import com.taldeno.gymkhanawatch.R;
import com.taldeno.shared.helpers.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class HighScoreActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Online means the active network's capabilities include a Wi-Fi transport; offline means a
     * fresh capabilities object with no transport at all. Every test here calls it before start,
     * because the screen's connectivity check runs while it is being set up.
     */
    static void setOnline(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * setup() runs create, start and resume, and the idle afterwards runs anything those steps
     * posted to the main looper, such as the offline dialog or a silent sign-in, so callers can
     * assert straight away.
     */
    private HighScoreActivity start(Intent intent) {
        HighScoreActivity activity = Robolectric.buildActivity(HighScoreActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as not shown; an id missing from the
     * layout throws instead of returning false.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses the sign-in button and hands back what the stand-in sign-in screen answers. */
    private void signInThroughButton(HighScoreActivity activity) {
        activity.findViewById(R.id.sign_in_button).performClick();
        // Takes the activity that the click started for a result; its intent is checked and then
        // reused to build the sign-in activity.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), request.intent.getComponent().getClassName());
        // The sign-in activity is really created from that intent, and its own result code and
        // data are handed back, so the test follows whatever that activity answers rather than a
        // made-up result.
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        // Idling lets the screen's handling of the result, including its view updates, finish
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Offline, the error dialog's button and the back key both close the screen. */
    @Test
    public void offlineErrorDialogClosesTheScreen() {
        setOnline(false);
        HighScoreActivity byButton = start(new Intent(app, HighScoreActivity.class));
        // The latest dialog is the one shown during start, because nothing else has opened a
        // dialog yet.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.internet_connection),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isFinishing proves that the button finished the activity, not merely dismissed the
        // dialog.
        assertTrue(byButton.isFinishing());

        // A second screen is opened for the back key because the first one is already finishing.
        HighScoreActivity byBack = start(new Intent(app, HighScoreActivity.class));
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(byBack.isFinishing());
    }

    /** Online and signed out, signing in, showing the leaderboards and signing out. */
    @Test
    public void signInShowLeaderboardsAndSignOut() {
        setOnline(true);
        HighScoreActivity activity = start(new Intent(app, HighScoreActivity.class));
        assertTrue(shown(activity, R.id.sign_in_bar));
        // The leaderboards row stays hidden until the player has signed in.
        assertTrue(!shown(activity, R.id.show_leaderboards_linear));

        signInThroughButton(activity);
        // The greeting carries the name of the player who signed in, here "Local player".
        assertEquals("Hello, Local player", text(activity, R.id.text_greeting));
        assertTrue(!shown(activity, R.id.sign_in_bar));
        assertTrue(shown(activity, R.id.sign_out_bar));
        // With no score in the launch intent, no send-score prompt appears, even when signed in.
        assertTrue(!shown(activity, R.id.send_score));

        activity.findViewById(R.id.show_leaderboards_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LeaderboardsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.sign_out_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, R.id.sign_in_bar));
        assertTrue(!shown(activity, R.id.sign_out_bar));
        assertTrue(!shown(activity, R.id.show_leaderboards_linear));
        assertEquals(app.getString(R.string.signed_out_greeting), text(activity, R.id.text_greeting));

        // In the share test, a new screen opened after sign-in signs in silently; here, after
        // sign-out, a new screen stays signed out.
        HighScoreActivity again = start(new Intent(app, HighScoreActivity.class));
        assertTrue(shown(again, R.id.sign_in_bar));
    }

    /** A cancelled sign-in leaves the player signed out and says why. */
    @Test
    public void cancelledSignInStaysSignedOut() {
        setOnline(true);
        HighScoreActivity activity = start(new Intent(app, HighScoreActivity.class));
        // Keeps the dialog shown so far so that the check below can tell whether a new one
        // appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Feeds back a cancelled result with no data, without building the sign-in activity at
        // all.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(activity, R.id.sign_in_bar));
        assertTrue(!shown(activity, R.id.show_leaderboards_linear));
        // A different, showing dialog must now be the latest, which is the message about the
        // failed sign-in.
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The time that the result dialog's share button hands over reaches its circuit's leaderboard
     * once signed in, through the button and then silently.
     */
    @Test
    public void sharedScoreReachesTheCircuitsLeaderboard() {
        setOnline(true);
        HighScoreActivity activity = start(score(12.34, 10));
        // Before sign-in nothing is stored for any leaderboard, and no send-score prompt is shown.
        assertTrue(app.getSharedPreferences("leaderboards", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(!shown(activity, R.id.send_score));

        signInThroughButton(activity);
        // The time is stored as a long in hundredths, so 12.34 becomes 1234, under circuit 10's
        // leaderboard id string.
        assertEquals(1234L, app.getSharedPreferences("leaderboards", Context.MODE_PRIVATE)
                .getLong(app.getString(R.string.leaderboard_the_eye_screw), 0));
        assertTrue(shown(activity, R.id.send_score));
        // The prompt puts the time, exactly as the double prints, between the two strings.
        assertEquals(app.getString(R.string.send_score1) + " 12.34 " + app.getString(R.string.send_score2),
                text(activity, R.id.send_score));

        // Already signed in, the new screen signs in without a click; circuit 0's 7.5 is stored as
        // 750 under its own leaderboard and keeps its single decimal in the prompt.
        HighScoreActivity silent = start(score(7.5, 0));
        assertEquals("Hello, Local player", text(silent, R.id.text_greeting));
        assertEquals(750L, app.getSharedPreferences("leaderboards", Context.MODE_PRIVATE)
                .getLong(app.getString(R.string.leaderboard_the_inverted_v), 0));
        assertTrue(text(silent, R.id.send_score).contains(" 7.5 "));
    }

    /**
     * Sets the send flag, the time as a double and the circuit number, the same three extras the
     * race's share button sends.
     */
    private Intent score(double time, int circuit) {
        return new Intent(app, HighScoreActivity.class)
                .putExtra(Constants.IS_GOING_TO_SEND_SCORE, true)
                .putExtra(Constants.SCORE_DATA, time)
                .putExtra(Constants.TYPE_MODE_PLAYING, circuit);
    }
}
