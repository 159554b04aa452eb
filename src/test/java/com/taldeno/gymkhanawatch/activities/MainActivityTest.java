/*
 * Tests the launcher menu and provides helpers that the level and race tests import. withText
 * finds a view by the text it shows, and tap touches a view on its laid-out window after checking
 * that it fits there. waitPastClickInterval lets the menu accept a click again, and startMain
 * opens MainActivity through the package's launch intent. The tests cover the points label, the
 * sound toggle and how later screens follow it, the more games link, and the menu's guard against
 * repeated clicks.
 */
package com.taldeno.gymkhanawatch.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldeno.gymkhanawatch.R;
import com.taldeno.shared.helpers.SaveHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Breadth-first search from the content root: children are appended to the list while it is
     * being walked, so the first match is the shallowest. Only TextViews, buttons included, can
     * match, and only on their whole text; the test fails when nothing matches, instead of getting
     * null.
     */
    static View withText(Activity activity, CharSequence text) {
        List<View> views = new ArrayList<>();
        views.add(activity.findViewById(android.R.id.content));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString()))
                return view;
            if (view instanceof ViewGroup)
                for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++)
                    views.add(((ViewGroup) view).getChildAt(c));
        }
        throw new AssertionError("no view shows " + text);
    }

    /**
     * Touches the view at its place on its laid-out window, as a finger does, a frame after the last
     * change and a frame before the click is seen: it must be shown whole on that window, with each
     * line of its word on one line inside it.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        View window = view.getRootView();
        int[] at = new int[2];
        // Window coordinates, the same space that dispatchTouchEvent on the root view uses below.
        view.getLocationInWindow(at);
        assertTrue(view + " is not shown", view.isShown());
        // For example, a 100 × 40 view at (300, 760) on a 360 × 780 window fails, because 760 + 40
        // is more than 780.
        assertTrue(view + " is not whole on its window", view.getWidth() > 0 && view.getHeight() > 0
                && at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth()
                && at[1] + view.getHeight() <= window.getHeight());
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The expected line count comes from the newlines in the text, so a word that wraps
            // adds layout lines and fails; "High score\n(Name)" must lay out on exactly two lines.
            assertEquals(text.getText() + " has no room for its word",
                    text.getText().toString().split("\n").length, text.getLayout().getLineCount());
            // The laid-out text must fit in the height left after padding, or its bottom would be
            // clipped.
            assertTrue(text.getText() + " is cut off", text.getLayout().getHeight()
                    <= view.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
        }
        // Touches the centre of the view; a view at x 20 with width 100 is touched at x 70.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // A down and an up at the same point make a click; the event times are left at zero.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /**
     * 2500 ms of emulated time is enough for the menu to accept the next click, as
     * menuButtonsIgnoreQuickRepeatClicks relies on.
     */
    static void waitPastClickInterval() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    static MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        // Fails unless the package's launch intent points at MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Gives the drawable resource that the sound icon's image was created from.
     */
    static int iconOf(Activity activity) {
        ImageView icon = activity.findViewById(R.id.imgView_sound);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** The launcher activity shows the saved total points and the sound icon. */
    @Test
    public void startShowsPointsAndSoundIcon() {
        // Written before the screen starts, so the screen reads it as it opens.
        new SaveHelper(RuntimeEnvironment.getApplication()).setTotalPoints(57);
        MainActivity main = startMain();

        assertEquals("57", ((TextView) main.findViewById(R.id.tv_total_coins)).getText().toString());
        assertEquals(R.drawable.sound_on, iconOf(main));
    }

    /** The icon swaps, the choice is saved and the next screen's sounds follow it. */
    @Test
    public void soundToggleIsSavedAndFollowedByTheNextScreen() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every media source gets default media info so that players can be prepared, and the
        // listener collects each player created from then on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        SaveHelper save = new SaveHelper(RuntimeEnvironment.getApplication());
        MainActivity main = startMain();
        View icon = main.findViewById(R.id.imgView_sound);

        icon.performClick();
        // The tap that turns sound off still plays its click, because sound was on when it was
        // pressed.
        assertTrue("the tap before turning off still sounds", tapPlayed(players));
        assertFalse(save.getStatusSound());
        assertEquals(R.drawable.sound_off, iconOf(main));

        waitPastClickInterval();
        // The menu button's click is now silent; clearing the list afterwards limits the next
        // check to the cars screen's players.
        withText(main, main.getString(R.string.cars)).performClick();
        assertFalse(tapPlayed(players));
        players.clear();
        CarsActivity cars = Robolectric.buildActivity(CarsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The cars screen, created after the toggle, also keeps its ">" button silent.
        withText(cars, ">").performClick();
        assertFalse(tapPlayed(players));
        cars.finish();

        // Turns sound back on; the chooser built next must then play the tap sound on its arrow.
        icon.performClick();
        assertTrue(save.getStatusSound());
        assertEquals(R.drawable.sound_on, iconOf(main));

        waitPastClickInterval();
        withText(main, main.getString(R.string.play)).performClick();
        players.clear();
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        levels.findViewById(R.id.btn_right).performClick();
        assertTrue(tapPlayed(players));
    }

    /**
     * True if any collected player is playing the tap sound resource.
     */
    private static boolean tapPlayed(List<MediaPlayer> players) {
        for (MediaPlayer player : players)
            if (player.isPlaying() && ((ShadowMediaPlayer) shadowOf(player)).getSourceResId() == R.raw.tap)
                return true;
        return false;
    }

    /** More games opens the store page with ACTION_VIEW. */
    @Test
    public void moreGamesViewsTheStorePage() {
        MainActivity main = startMain();
        withText(main, main.getString(R.string.more_games)).performClick();

        Intent view = shadowOf(main).getNextStartedActivity();
        // Only the action and the URI's scheme, host and path are checked, not its query.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Uri page = view.getData();
        assertEquals("https", page.getScheme());
        assertEquals("play.google.com", page.getHost());
        assertEquals("/store/apps/dev", page.getPath());
    }

    /** Play and cars open their screens once per click interval. */
    @Test
    public void menuButtonsIgnoreQuickRepeatClicks() {
        MainActivity main = startMain();
        View play = withText(main, main.getString(R.string.play));
        View cars = withText(main, main.getString(R.string.cars));

        waitPastClickInterval();
        play.performClick();
        // The second click falls inside the interval and is dropped, so one LevelsActivity intent
        // is started and the next read finds none.
        play.performClick();
        assertEquals(LevelsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());

        waitPastClickInterval();
        cars.performClick();
        assertEquals(CarsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
