/*
 * Stores game progress and settings in a private SharedPreferences file named after the package
 * plus "_save". Each setter opens its own editor and calls commit, which writes synchronously on
 * the calling thread; the returned boolean is ignored. Per-circuit and per-car values get one key
 * per id, made by appending the number to a prefix, such as IS_LOCKED_CIRCUIT_3. Ads follow a
 * cycle: set1MoreGameEnd counts finished games and raises CAN_SHOW_ADS every fifth game,
 * getCanShowAds reads it, and setShowedAd clears it.
 */
package com.taldeno.shared.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveHelper {

    private SharedPreferences sharedPref = null;

    private static String TOTAL_POINTS = "TOTAL_POINTS", ACTUAL_TOTAL_NUM_TO_SHOW_ADS = "ACTUAL_TOTAL_NUM_TO_SHOW_ADS", CAN_SHOW_ADS = "CAN_SHOW_ADS", SELECTED_CAR = "SELECTED_CAR", IS_LOCKED_CAR_ = "IS_LOCKED_CAR_", IS_LOCKED_CIRCUIT_ = "IS_LOCKED_CIRCUIT_", IS_SHOWED_EXPLICATION = "IS_SHOWED_EXPLICATION", LAST_CIRCUIT_PLAYED = "LAST_CIRCUIT_PLAYED", NUM_STARS_CIRCUIT_ = "NUM_STARS_CIRCUIT_";
    private final String STATUS_SOUND = "STATUS_SOUND";
    /**
     * Games counted before an ad is allowed; the counter restarts from 0 each time it is reached.
     */
    private static int TOTAL_NUM_TO_SHOW_ADS = 5;

    public SaveHelper(Context context) {

        // The application context supplies only the file name; the file is opened through the
        // given context.
        sharedPref = context.getSharedPreferences(
                context.getApplicationContext().getPackageName() + "_save", Context.MODE_PRIVATE);
    }//end constructor

    public void set1MoreGameEnd() {

        int actualNum = getActualTotalNumToShowAds();
        actualNum += 1;
        // Trace: stored 4 becomes 5, meeting the threshold, so the counter resets to 0 and the
        // flag is raised; stored 2 just becomes 3.
        if(actualNum >= TOTAL_NUM_TO_SHOW_ADS){

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(ACTUAL_TOTAL_NUM_TO_SHOW_ADS, 0);
            editor.commit();

            // Separate commit; the flag then stays true through later games until setShowedAd
            // clears it.
            setCanShowAds(true);

        } else {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(ACTUAL_TOTAL_NUM_TO_SHOW_ADS, actualNum);
            editor.commit();
        }
    }//end set1MoreGameEnd


    public int getActualTotalNumToShowAds(){

        return sharedPref.getInt(ACTUAL_TOTAL_NUM_TO_SHOW_ADS, 0);
    }



    public boolean getCanShowAds(){

        return sharedPref.getBoolean(CAN_SHOW_ADS,false);
    }


    public void setCanShowAds(Boolean canShow){

        // putBoolean unboxes canShow, so passing null throws NullPointerException.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(CAN_SHOW_ADS, canShow);
        editor.commit();
    }//end setCanShowAds


    public void setShowedAd(){

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(CAN_SHOW_ADS, false);
        editor.commit();

    }//end setShowedAd


    public void setStatusSound(boolean isActivated){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(STATUS_SOUND, isActivated);
        editor.commit();
    }

    public boolean getStatusSound() {

        // Sound counts as on until a value is saved.
        return sharedPref.getBoolean(STATUS_SOUND,true);
    }

    public void setShowedExplication(boolean isShowed) {

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(IS_SHOWED_EXPLICATION, isShowed);
        editor.commit();
    }//end setShowedExplication


    public boolean getShowedExplication(){


        return sharedPref.getBoolean(IS_SHOWED_EXPLICATION,false);
    }

    public void setNumStarsCircuit(int circuit, int numStars){


        SharedPreferences.Editor editor = sharedPref.edit();
        // Unsaved circuits read back as 0 stars.
        editor.putInt(NUM_STARS_CIRCUIT_+circuit, numStars);
        editor.commit();

    }


    public int getNumStarsCircuit(int circuit){

        return sharedPref.getInt(NUM_STARS_CIRCUIT_ + circuit, 0);
    }


    public void setIsLockedCircuit(int circuit, boolean isLocked){

        // Ids above Constants.MAX_NUM_CIRCUITS are skipped without saving; there is no lower
        // bound.
        if(circuit <= Constants.MAX_NUM_CIRCUITS) {

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(IS_LOCKED_CIRCUIT_ + circuit, isLocked);
            editor.commit();
        }
    }


    public boolean getIsLockedCircuit(int circuit){

        // Circuit 0 is always unlocked; any other id reads as locked until false has been saved
        // for it.
        if(circuit == 0) return false;

        return sharedPref.getBoolean(IS_LOCKED_CIRCUIT_+circuit, true);
    }



    public void setLastCircuitPlayed(int circuit){

        // Same upper bound as setIsLockedCircuit; larger ids leave the stored value unchanged.
        if(circuit <= Constants.MAX_NUM_CIRCUITS) {

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(LAST_CIRCUIT_PLAYED, circuit);
            editor.commit();
        }

    }//end setLastCircuitPlayed


    public int getLastCircuitPlayed(){

        // Constants.LEVEL_0 is returned until a circuit has been saved.
        return sharedPref.getInt(LAST_CIRCUIT_PLAYED, Constants.LEVEL_0);

    }



    public void setTotalPoints(int points){

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(TOTAL_POINTS, points);
        editor.commit();

    }


    public int getTotalPoints(){


        return sharedPref.getInt(TOTAL_POINTS, 0);


    }


    public void setNewCarNumber(int car){

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(SELECTED_CAR, car);
        editor.commit();

    }//end setNewCarNumber

    public int getCarNumber(){


        // Car 0 is selected until another number is saved.
        return sharedPref.getInt(SELECTED_CAR, 0);
    }//end getCarNumber


    public void setIsLockedCar(int typeCar, boolean isLocked){

        // Unlike circuits, car ids are saved without a bounds check.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(IS_LOCKED_CAR_+typeCar, isLocked);
        editor.commit();

    }//end setIsLockedCar


    public boolean getIsLockedCar(int typeCar){

        // Car 0 is always unlocked; other cars read as locked until false is saved.
        if(typeCar == 0) return false;

        return sharedPref.getBoolean(IS_LOCKED_CAR_+typeCar, true);
    }//end getIsLockedCar





}
