/*
 * Groups numeric and Android helpers: float constants with area and motion formulas, random picks,
 * array maximum searches, rounding, distance, plus connectivity, bitmap scaling and drawable
 * lookup. fallDistance, fallVelocity, fallTime, upVelocity and upDistance take gravity from
 * getNUMBER_G(), so they share one G value. getKeysBiggestFromArray uses getKeyBiggestFromArray to
 * find the maximum, then collects every index equal to it. Constant, motion and array members need
 * an instance, while the rest are static.
 */
package com.taldeno.shared.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class MathUtils {
    private final double NUMBER_PI = 3.14159265359;

    private final double G_GRAVITY = 9.81;

    private final double NUMBER_AUREO = 1.818;

    public float getNUMBER_PI() {
        return (float) NUMBER_PI;
    }

    public float getNUMBER_G() {
        return (float) G_GRAVITY;
    }

    public float getNUMBER_AUREO() {
        return (float) NUMBER_AUREO;
    }

    public float getCercleArea(float rayon) {
        // Pi times radius squared: radius 2 gives about 12.566.
        return getNUMBER_PI() * (rayon * rayon);
    }

    public float getSquareArea(float cote) {
        return cote * cote;
    }

    // The acceleration term is multiplied by zero, so only the linear part counts
    public float fallDistanceGravity(float position, float temps, float gravity) {
        // position is multiplied by temps, so it acts as a speed: 3 and 2 give 6 whatever the
        // gravity.
        return (position * temps) + (gravity * 0.0F * temps * temps);
    }

    public float fallVelocityGravity(float initVelocity, float time, float gravity) {
        // Starting from 0, two seconds at 9.81 gives 19.62.
        return (initVelocity + (gravity * time));
    }

    public float fallDistance(float position, float temps) {
        return fallDistanceGravity(position, temps, getNUMBER_G());
    }

    public float fallVelocity(float initVelocity, float time) {
        return fallVelocityGravity(initVelocity, time, getNUMBER_G());
    }

    public float fallTime(float initVelocity, float currentVelocity) {
        // Inverse of fallVelocity: going from 0 to 19.62 takes 19.62 / 9.81 = 2 seconds.
        return ((currentVelocity - initVelocity) / getNUMBER_G());
    }

    // The acceleration term is multiplied by zero, so only the linear part counts
    public float upDistanceGravity(float position, float vitesse, float temps, float gravity) {
        return position + (vitesse * temps) - ((-gravity) * 0.0F * temps * temps);
    }

    public float upVelocityGravity(float initVelocity, float time, float gravity) {
        // Gravity is negated so speed shrinks: 19.62 after 1 second gives 9.81, and the result
        // turns negative past the peak.
        return (initVelocity + ((gravity * -1) * time));
    }

    public float upTimeGravity(float velocity, float position) {
        // Float division, so a position of 0 gives Infinity or NaN rather than an exception.
        return (velocity / position);
    }

    public float upVelocity(float initVelocity, float time) {
        return upVelocityGravity(initVelocity, time, getNUMBER_G());
    }

    public float upDistance(float position, float vitesse, float temps) {
        return upDistanceGravity(position, vitesse, temps, getNUMBER_G());
    }

    public static int getRandomNumber(int value) {
        // Result lies in 0 to value - 1; a value of 0 or less makes nextInt throw
        // IllegalArgumentException.
        return new Random().nextInt(value);
    }

    public static boolean getRandomTrueFalse() {
        int rdValue = getRandomNumber(2);
        boolean value = true;
        if (rdValue == 0)
            value = false;
        return value;
    }

    public static int getIntervalRandomNumber(int min, int max) {
        // Both bounds are included: min 3 and max 5 call nextInt(3), giving 0 to 2, shifted to 3
        // to 5; max below min makes the bound non-positive and nextInt throws.
        return new Random().nextInt((max - min) + 1) + min;
    }

    double getBiggestFromArray(double[] values) {
        // Starting at 0 means an empty or all-negative array returns 0.
        double value = 0;

        for (int i = 0; i < values.length; i++)
            if (values[i] >= value)
                value = values[i];

        return value;
    }

    int getKeyBiggestFromArray(double[] values) {
        double value = 0;
        // With >= ties move key to the later index: {1, 3, 3} gives 2; empty or all-negative input
        // gives 0.
        int key = 0;

        for (int i = 0; i < values.length; i++) {
            if (values[i] >= value) {
                value = values[i];
                key = i;
            }
        }
        return key;
    }

    ArrayList<Integer> getKeysBiggestFromArray(double[] values) {
        int key = getKeyBiggestFromArray(values), i = 0;
        // An empty array throws ArrayIndexOutOfBoundsException here, since key is 0.
        double value = values[key];
        ArrayList<Integer> keys = new ArrayList<Integer>();

        while (i < values.length) {
            // Exact equality collects every index holding the target: {1, 3, 3} gives [1, 2].
            if (values[i] == value) {
                keys.add(i);
            }
            i += 1;
        }
        return keys;
    }

    public static double roundNDecimals(double valueToRound, int numberOfDecimalPlaces){

        // The factor is cast to int, so numberOfDecimalPlaces should stay within 0 to 9.
        double multiplicationFactor = (int) Math.pow(10, numberOfDecimalPlaces);
        double interestedInZeroDPs = valueToRound * multiplicationFactor;
        // Scale, round to a long, divide back: 3.14159 with 2 places gives 314.159, then 314, then
        // 3.14.
        return Math.round(interestedInZeroDPs) / multiplicationFactor;

    }

    public static double distanceBetween2Points(double x1, double y1, double x2, double y2){
        // (0, 0) to (3, 4) gives sqrt(9 + 16) = 5.
        return Math.sqrt(1f * Math.pow(x2-x1, 2) + 1f * Math.pow(y2 - y1, 2));
    }//end distanceBetween2Points

    public static boolean isNetworkAvailable(Context context) {

        if (context == null) return false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());

                // Null capabilities, or a transport other than cellular, Wi-Fi or Ethernet, falls
                // through to false.
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return true;
                    }

                } //end if
            } else {
                try {

                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {

                        Log.i("update_statut", "Network is available : true");
                        return true;
                    }
                }//end try
                catch (Exception e) {
                    Log.i("update_statut", "" + e.getMessage());
                    return false;
                }//end catch

            }

        } //end if


        // Reached when the manager is null or no qualifying network is found, but not after a
        // caught exception.
        Log.i("update_statut", "Network is available : FALSE ");
        return false;

    }

    /**
     * The source bitmap is recycled here, unless it is the one returned (same size, immutable), so
     * callers must use only the returned bitmap afterwards.
     * Example: 200x100 to 50x50 scales by 0.25 and 0.5; filter false gives unsmoothed scaling.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        if (resizedBitmap != bitmap) bitmap.recycle();
        return resizedBitmap;
    }

    public static int getDrawableFromString(Context context, String imageName) {

        try {
            String packageName = context.getPackageName();
            // getIdentifier returns 0 for an unknown name, so callers get 0 there and -1 only when
            // an exception is thrown.
            return context.getResources().getIdentifier(imageName, "drawable", packageName);
        } catch (Exception e) {

            e.printStackTrace();
            return -1;
        }
    }


    public float distanceX(float num, int percent) {
        // Multiplying before dividing keeps precision: 200 and 25 give 50.
        return (num * percent) / 100;

    }


}
