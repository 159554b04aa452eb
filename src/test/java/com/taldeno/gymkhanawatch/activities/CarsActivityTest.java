/*
 * Robolectric tests of CarsActivity: browsing the twelve cars with wrap-around, selecting one, and
 * unlocking one with or without enough points. Each test seeds SaveHelper, then drives the screen
 * through clicks or the screen taps of MainActivityTest's helpers. assertShows compares the
 * preview, the sliders and the lock controls with DataCars for the car that should be on screen.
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

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.taldeno.gymkhanawatch.R;
import com.taldeno.shared.helpers.SaveHelper;

import conf.DataCars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CarsActivityTest {

    /**
     * Drawables indexed by car number: car 0 shows frame_car_1, car 11 shows frame_car_12.
     */
    private static final int[] FRAMES = {R.drawable.frame_car_1, R.drawable.frame_car_2, R.drawable.frame_car_3,
            R.drawable.frame_car_4, R.drawable.frame_car_5, R.drawable.frame_car_6, R.drawable.frame_car_7,
            R.drawable.frame_car_8, R.drawable.frame_car_9, R.drawable.frame_car_10, R.drawable.frame_car_11,
            R.drawable.frame_car_12};

    private final SaveHelper save = new SaveHelper(RuntimeEnvironment.getApplication());
    private final DataCars data = new DataCars();

    private static CarsActivity open() {
        return Robolectric.buildActivity(CarsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarsActivity.class)).setup().get();
    }

    /**
     * Checks that the screen shows the given car: its preview frame, the slider values from
     * DataCars, padlock and unlock button visible only when locked, select button only when
     * unlocked, and the unlock price on the button when locked.
     */
    private void assertShows(CarsActivity cars, int car, boolean locked) {
        assertEquals("preview of car " + car, FRAMES[car],
                shadowOf(cars.findViewById(R.id.v_preview_car).getBackground()).getCreatedFromResId());
        assertEquals(data.getMaxSpeed(car), ((SeekBar) cars.findViewById(R.id.seek_speed)).getProgress());
        // Seek bar progress is an int, so agility is cut to an int before the comparison, for
        // example 4.0 becomes 4.
        assertEquals((int) data.getAgilityCar(car), ((SeekBar) cars.findViewById(R.id.seek_drift)).getProgress());
        assertEquals(locked, cars.findViewById(R.id.v_blur_padlock).getVisibility() == View.VISIBLE);
        assertEquals(locked, cars.findViewById(R.id.btn_unlock).getVisibility() == View.VISIBLE);
        assertEquals(!locked, cars.findViewById(R.id.btn_select).getVisibility() == View.VISIBLE);
        if (locked)
            assertEquals(data.getPointsToUnlock(car) + " " + cars.getString(R.string.for_unlock),
                    ((Button) cars.findViewById(R.id.btn_unlock)).getText().toString());
    }

    /** From the menu, the arrows browse the cars with wrap-around and select saves the car; touched on the screen. */
    @Test
    public void browsesCarsWithWrapAroundAndSelectsAnUnlockedOne() {
        // 33 points are fewer than car 1's price of 40. Unlocking car 11 leaves both ends of the
        // wrap-around selectable.
        save.setTotalPoints(33);
        save.setIsLockedCar(11, false);
        MainActivity main = startMain();
        waitPastClickInterval();
        withText(main, main.getString(R.string.cars)).performClick();
        CarsActivity cars = Robolectric.buildActivity(CarsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View previous = withText(cars, "<");
        View next = withText(cars, ">");
        assertEquals("33", ((TextView) cars.findViewById(R.id.tv_total_coins)).getText().toString());
        assertShows(cars, 0, false);

        // Unlike performClick, tap touches the view on the screen.
        tap(next);
        assertShows(cars, 1, true);
        tap(previous);
        // Back at car 0, one more step to the left wraps to car 11.
        previous.performClick();
        assertShows(cars, 11, false);
        // Going left from car 10 down to car 2, every car is locked.
        for (int car = 10; car >= 2; car--) {
            previous.performClick();
            assertShows(cars, car, true);
        }
        // Nine steps to the right go from car 2 back to car 11.
        for (int car = 3; car <= 11; car++)
            next.performClick();
        // Right from car 11 wraps to car 0, and the next line goes left back to car 11 to be
        // selected.
        next.performClick();
        assertShows(cars, 0, false);
        previous.performClick();

        tap(cars.findViewById(R.id.btn_select));
        assertEquals(11, save.getCarNumber());
        assertTrue(cars.isFinishing());

        // Reopening the screen shows the saved car, and Back leaves that choice unchanged.
        CarsActivity again = open();
        assertShows(again, 11, false);
        tap(withText(again, again.getString(R.string.back)));
        assertTrue(again.isFinishing());
        assertEquals(11, save.getCarNumber());
    }

    /** Enough points buy the car for exactly its price; the dialog's button closes the screen. */
    @Test
    public void unlockingWithEnoughPointsTakesThePriceAndSelectsTheCar() {
        int price1 = data.getPointsToUnlock(1);
        int price2 = data.getPointsToUnlock(2);
        // 40 + 80 = 120 points: buying car 1 for 40 leaves exactly car 2's 80.
        save.setTotalPoints(price1 + price2);
        CarsActivity cars = open();
        View next = withText(cars, ">");

        next.performClick();
        tap(cars.findViewById(R.id.btn_unlock));
        assertEquals(price2, save.getTotalPoints());
        assertFalse(save.getIsLockedCar(1));
        assertEquals(1, save.getCarNumber());
        // The bought car's unlock button hides, and the coin label shows the 80 points left.
        assertEquals(View.INVISIBLE, cars.findViewById(R.id.btn_unlock).getVisibility());
        assertEquals("" + price2, ((TextView) cars.findViewById(R.id.tv_total_coins)).getText().toString());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals(cars.getString(R.string.unlocked_new_car),
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());

        // Car 2 costs 80, so the balance ends at exactly 0 while car 3 stays locked.
        next.performClick();
        cars.findViewById(R.id.btn_unlock).performClick();
        assertEquals(0, save.getTotalPoints());
        assertFalse(save.getIsLockedCar(2));
        assertTrue(save.getIsLockedCar(3));
        assertEquals(2, save.getCarNumber());
        // The screen stays open until the dialog's neutral button is pressed.
        assertFalse(cars.isFinishing());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling runs the button's handler, which finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cars.isFinishing());
    }

    /** With too few points the no-points dialog shows and neither points, lock nor choice change. */
    @Test
    public void unlockingWithTooFewPointsChangesNothing() {
        // Car 3 costs 130, so 129 points fall one short.
        int price = data.getPointsToUnlock(3);
        save.setTotalPoints(price - 1);
        CarsActivity cars = open();
        // Three clicks on the right arrow move from car 0 to car 3.
        for (int car = 1; car <= 3; car++)
            withText(cars, ">").performClick();

        tap(cars.findViewById(R.id.btn_unlock));
        // Points, lock and selected car are unchanged, and car 3 still shows as locked.
        assertEquals(price - 1, save.getTotalPoints());
        assertTrue(save.getIsLockedCar(3));
        assertEquals(0, save.getCarNumber());
        assertShows(cars, 3, true);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(cars.getString(R.string.play_for_points),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());

        ((AlertDialog) refused).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button closes the no-points dialog but leaves the screen open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refused.isShowing());
        assertFalse(cars.isFinishing());
    }
}
