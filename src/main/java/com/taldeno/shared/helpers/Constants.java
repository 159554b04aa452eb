/*
 * Holds the tuning values, lookup keys and per-circuit tables that the game reads as plain static
 * fields, with no methods and no state beyond these values. Numbered families such as the start
 * points, finish points and star times use suffixes 0 to 11, the same range as the LEVEL_ indices.
 * Most fields are non-final, so any code can reassign them at run time and every later reader then
 * sees the new value. Only SCORE_MESSAGE, UNLOCK_MESSAGE, MESSAGE_PATH, ID_SCORE_INTENT and
 * ID_UNLOCK_INTENT are final.
 */
package com.taldeno.shared.helpers;

public class Constants {

    /**
     * The watch normal and big score sizes are both 21, and the mobile pair are both 35, so on
     * either device the big variant currently gives no size difference.
     */
    public static float WATCH_SIZE_TEXT_SCORES = 21f;
    public static float WATCH_SIZE_TEXT_BIG_SCORES = 21f;

    public static float MOBILE_SIZE_TEXT_SCORES = 35f;
    public static float MOBILE_SIZE_TEXT_BIG_SCORES = 35f;

    public static float REDUCTOR_SPEED_CHANGE_ANGLE_TOUCH = 40f;
    public static double TIME_CHANGE_ANGLE_TOUCH = 0.05;

    /**
     * Both refresh values are 60, so the phone and watch settings stay equal unless one field is
     * reassigned.
     */
    public static int REFRESH_TIME_GAME = 60;
    public static int REFRESH_TIME_WATCH_GAME = 60;


    //region Car Constants
    public static int HIDDEN_MIN_SPEED = 150;
    /**
     * Keep HIDDEN_MIN_SPEED below this maximum (150 against 350) when tuning either value.
     */
    public static int HIDDEN_MAX_SPEED = 350;
    public static double SPEED_REDUCTION_ON_DRIFT = 0.99; //< On drift, the car is braking a little more
    //endregion


    //region Circuit Constants
    public static float DEFAULT_MASS_NODES = 1.0f; //< Nodes can move
    /**
     * Fixed nodes are 100000 times heavier than default nodes (100000 / 1.0).
     */
    public static float MASS_FIXED_NODES = 100000.0f; //< Nodes can't move
    //endregion


    //region Circuit Start and Finish

    public static double POSITION_START_FROM_CENTER_X_0 = 296f;
    /**
     * Each start point is an X/Y pair of doubles sharing one index suffix. The values are written
     * as float literals, and because all are whole numbers they widen to double exactly. Indices
     * 3, 4 and 5 share the point (425, 375).
     */
    public static double POSITION_START_FROM_CENTER_Y_0 = 300f;
    public static double POSITION_START_FROM_CENTER_X_1 = 250f;
    public static double POSITION_START_FROM_CENTER_Y_1 = 300f;
    public static double POSITION_START_FROM_CENTER_X_2 = 390f;
    public static double POSITION_START_FROM_CENTER_Y_2 = 75f;
    public static double POSITION_START_FROM_CENTER_X_3 = 425f;
    public static double POSITION_START_FROM_CENTER_Y_3 = 375f;
    public static double POSITION_START_FROM_CENTER_X_4 = 425f;
    public static double POSITION_START_FROM_CENTER_Y_4 = 375f;
    public static double POSITION_START_FROM_CENTER_X_5 = 425f;
    public static double POSITION_START_FROM_CENTER_Y_5 = 375f;
    public static double POSITION_START_FROM_CENTER_X_6 = 100f;
    public static double POSITION_START_FROM_CENTER_Y_6 = 300f;
    public static double POSITION_START_FROM_CENTER_X_7 = 25f;
    public static double POSITION_START_FROM_CENTER_Y_7 = 400f;
    public static double POSITION_START_FROM_CENTER_X_8 = 425f;
    public static double POSITION_START_FROM_CENTER_Y_8 = 350f;
    public static double POSITION_START_FROM_CENTER_X_9 = 125f;
    public static double POSITION_START_FROM_CENTER_Y_9 = 350f;
    public static double POSITION_START_FROM_CENTER_X_10 = 225f;
    public static double POSITION_START_FROM_CENTER_Y_10 = 350f;
    public static double POSITION_START_FROM_CENTER_X_11 = 415f;
    public static double POSITION_START_FROM_CENTER_Y_11 = 400f;

    public static double POSITION_FINISH_FROM_CENTER_X_0 = 296f;
    /**
     * Finish points 0 and 1 coincide with their start points, while the others differ; for
     * example, index 2 starts at (390, 75) and finishes at (390, 200).
     */
    public static double POSITION_FINISH_FROM_CENTER_Y_0 = 300f;
    public static double POSITION_FINISH_FROM_CENTER_X_1 = 250f;
    public static double POSITION_FINISH_FROM_CENTER_Y_1 = 300f;
    public static double POSITION_FINISH_FROM_CENTER_X_2 = 390f;
    public static double POSITION_FINISH_FROM_CENTER_Y_2 = 200f;
    public static double POSITION_FINISH_FROM_CENTER_X_3 = 425f;
    public static double POSITION_FINISH_FROM_CENTER_Y_3 = 400f;
    public static double POSITION_FINISH_FROM_CENTER_X_4 = 425f;
    public static double POSITION_FINISH_FROM_CENTER_Y_4 = 400f;
    public static double POSITION_FINISH_FROM_CENTER_X_5 = 425f;
    public static double POSITION_FINISH_FROM_CENTER_Y_5 = 400f;
    public static double POSITION_FINISH_FROM_CENTER_X_6 = 110f;
    public static double POSITION_FINISH_FROM_CENTER_Y_6 = 300f;
    /**
     * Index 7 has only its Y in this block; its X is the last field of the class, with value 0.
     */
    public static double POSITION_FINISH_FROM_CENTER_Y_7 = 400f;
    public static double POSITION_FINISH_FROM_CENTER_X_8 = 425f;
    public static double POSITION_FINISH_FROM_CENTER_Y_8 = 400f;
    public static double POSITION_FINISH_FROM_CENTER_X_9 = 35f;
    public static double POSITION_FINISH_FROM_CENTER_Y_9 = 350f;
    public static double POSITION_FINISH_FROM_CENTER_X_10 = 225f;
    public static double POSITION_FINISH_FROM_CENTER_Y_10 = 150f;
    public static double POSITION_FINISH_FROM_CENTER_X_11 = 400f;
    public static double POSITION_FINISH_FROM_CENTER_Y_11 = 415f;


    //endregion


    //region Circuit Times

    public static double CIRCUIT_0_TIME_1_STARS = 23.0;
    /**
     * For every circuit the thresholds shrink as the star count rises, and the three-star value is
     * always one below the two-star value. For example, circuit 0 uses 23, 17 and 16 for one, two
     * and three stars.
     */
    public static double CIRCUIT_0_TIME_2_STARS = 17.0;
    public static double CIRCUIT_0_TIME_3_STARS = 16.0;

    /**
     * The watch thresholds are 40, 34 and 33 for every circuit except circuit 5, which uses 47, 41
     * and 40.
     */
    public static double CIRCUIT_0_TIME_1_STARS_WATCH = 40.0;
    public static double CIRCUIT_0_TIME_2_STARS_WATCH = 34.0;
    public static double CIRCUIT_0_TIME_3_STARS_WATCH = 33.0;

    public static double CIRCUIT_1_TIME_1_STARS = 23.0;
    public static double CIRCUIT_1_TIME_2_STARS = 17.0;
    public static double CIRCUIT_1_TIME_3_STARS = 16.0;
    public static double CIRCUIT_1_TIME_1_STARS_WATCH = 40.0;
    public static double CIRCUIT_1_TIME_2_STARS_WATCH = 34.0;
    public static double CIRCUIT_1_TIME_3_STARS_WATCH = 33.0;

    public static double CIRCUIT_2_TIME_1_STARS = 27.0;
    public static double CIRCUIT_2_TIME_2_STARS = 22.0;
    public static double CIRCUIT_2_TIME_3_STARS = 21.0;
    public static double CIRCUIT_2_TIME_1_STARS_WATCH = 40.0;
    public static double CIRCUIT_2_TIME_2_STARS_WATCH = 34.0;
    public static double CIRCUIT_2_TIME_3_STARS_WATCH = 33.0;

    public static double CIRCUIT_3_TIME_1_STARS = 25.0;
    public static double CIRCUIT_3_TIME_2_STARS = 19.0;
    public static double CIRCUIT_3_TIME_3_STARS = 18.0;
    public static double CIRCUIT_3_TIME_1_STARS_WATCH = 40.0;
    public static double CIRCUIT_3_TIME_2_STARS_WATCH = 34.0;
    public static double CIRCUIT_3_TIME_3_STARS_WATCH = 33.0;

    public static double CIRCUIT_4_TIME_1_STARS = 30.0;
    public static double CIRCUIT_4_TIME_2_STARS = 24.0;
    public static double CIRCUIT_4_TIME_3_STARS = 23.0;
    public static double CIRCUIT_4_TIME_1_STARS_WATCH = 40.0;
    public static double CIRCUIT_4_TIME_2_STARS_WATCH = 34.0;
    public static double CIRCUIT_4_TIME_3_STARS_WATCH = 33.0;
    
    public static double CIRCUIT_5_TIME_1_STARS = 39.0;
    public static double CIRCUIT_5_TIME_2_STARS = 33.0;
    public static double CIRCUIT_5_TIME_3_STARS = 32.0;
    public static double CIRCUIT_5_TIME_1_STARS_WATCH = 47.0;
    public static double CIRCUIT_5_TIME_2_STARS_WATCH = 41.0;
    public static double CIRCUIT_5_TIME_3_STARS_WATCH = 40.0;

    public static double CIRCUIT_6_TIME_1_STARS = 21.0;
    public static double CIRCUIT_6_TIME_2_STARS = 15.0;
    public static double CIRCUIT_6_TIME_3_STARS = 14.0;
    public static double CIRCUIT_6_TIME_1_STARS_WATCH = 40.0;
    public static double CIRCUIT_6_TIME_2_STARS_WATCH = 34.0;
    public static double CIRCUIT_6_TIME_3_STARS_WATCH = 33.0;

    public static double CIRCUIT_7_TIME_1_STARS = 23.0;
    public static double CIRCUIT_7_TIME_2_STARS = 17.0;
    public static double CIRCUIT_7_TIME_3_STARS = 16.0;
    public static double CIRCUIT_7_TIME_1_STARS_WATCH = 40.0;
    public static double CIRCUIT_7_TIME_2_STARS_WATCH = 34.0;
    public static double CIRCUIT_7_TIME_3_STARS_WATCH = 33.0;

    public static double CIRCUIT_8_TIME_1_STARS = 30.0;
    public static double CIRCUIT_8_TIME_2_STARS = 24.0;
    public static double CIRCUIT_8_TIME_3_STARS = 23.0;
    public static double CIRCUIT_8_TIME_1_STARS_WATCH = 40.0;
    public static double CIRCUIT_8_TIME_2_STARS_WATCH = 34.0;
    public static double CIRCUIT_8_TIME_3_STARS_WATCH = 33.0;


    public static double CIRCUIT_9_TIME_1_STARS = 20.0;
    public static double CIRCUIT_9_TIME_2_STARS = 14.0;
    public static double CIRCUIT_9_TIME_3_STARS = 13.0;
    public static double CIRCUIT_9_TIME_1_STARS_WATCH = 40.0;
    public static double CIRCUIT_9_TIME_2_STARS_WATCH = 34.0;
    public static double CIRCUIT_9_TIME_3_STARS_WATCH = 33.0;

    public static double CIRCUIT_10_TIME_1_STARS = 21.0;
    public static double CIRCUIT_10_TIME_2_STARS = 15.0;
    public static double CIRCUIT_10_TIME_3_STARS = 14.0;
    public static double CIRCUIT_10_TIME_1_STARS_WATCH = 40.0;
    public static double CIRCUIT_10_TIME_2_STARS_WATCH = 34.0;
    public static double CIRCUIT_10_TIME_3_STARS_WATCH = 33.0;

    public static double CIRCUIT_11_TIME_1_STARS = 34.0;
    public static double CIRCUIT_11_TIME_2_STARS = 28.0;
    public static double CIRCUIT_11_TIME_3_STARS = 27.0;
    public static double CIRCUIT_11_TIME_1_STARS_WATCH = 40.0;
    public static double CIRCUIT_11_TIME_2_STARS_WATCH = 34.0;
    public static double CIRCUIT_11_TIME_3_STARS_WATCH = 33.0;


    /**
     * Bonus values rise with the star count: 20, 35 and 60 for one, two and three stars.
     */
    public static int BONUS_LESS_TIME_1_STARS = 20;
    public static int BONUS_LESS_TIME_2_STARS = 35;
    public static int BONUS_LESS_TIME_3_STARS = 60;


    /**
     * Declared double but initialised from a float literal; 0.25 is exact in float, so the stored
     * value is exactly 0.25.
     */
    public static double TIME_ALERT_SHOW_OPTIONS = 0.25f;
    
    //endregion

    //region Statuses
    public static int READY = 1;
    /**
     * The five status codes are distinct, with PAUSE at 0 and READY through WIN at 1 to 4, so a
     * new status needs a number outside 0 to 4.
     */
    public static int RUNNING = 2;
    public static int LOSE = 3;
    public static int WIN = 4;
    public static int PAUSE = 0;
    //endregion


    //region Imgs
    public static String borderRoadName = "border_road_name";
    /**
     * Each key is the snake-case form of its field name ending in _name, and all keys in this
     * region are distinct, so each can serve as a unique lookup key.
     */
    public static String inRoadName = "in_road_name";
    public static String outRoadName = "out_road_name";
    public static String backgroundName = "background_name";
    public static String cameraName = "camera_name";
    public static String controlLineHidden1Name = "control_line_hidden_1_name";
    public static String controlLineHidden2Name = "control_line_hidden_2_name";
    public static String controlLineHidden3Name = "control_line_hidden_3_name";
    public static String controlLineHidden4Name = "control_line_hidden_4_name";
    public static String controlLineStartName = "control_line_start_name";
    public static String controlLineEndName = "control_line_end_name";
    public static String textStartName = "text_start_name";
    public static String textEndName = "text_end_name";
    public static String nearObject1Name = "near_object_1_name";
    public static String nearObject2Name = "near_object_2_name";
    public static String nearObject3Name = "near_object_3_name";
    public static String nearObject4Name = "near_object_4_name";
    public static String carName = "car_name";
    public static String coneName = "cone_name";
    public static String arrowStraightName = "arrow_straight_name";
    public static String arrowLeftName = "arrow_left_name";
    public static String arrowRightName = "arrow_right_name";
    public static String arrowTurn180Name = "arrow_turn_180_name";
    public static String frame1Name = "frame1_name";
    public static String frame2Name = "frame2_name";
    public static String frame3Name = "frame3_name";
    public static String frame4Name = "frame4_name";
    public static String border1Name = "border1_name";
    public static String border2Name = "border2_name";
    public static String border3Name = "border3_name";
    public static String border4Name = "border4_name";
    //endregion

    //region zIndex
    public static int FRAME_ZINDEX = -101;
    /**
     * From lowest to highest the order is FRAME_ZINDEX at -101, the four background layers from
     * -50 to -47 in steps of one, DRIFTS_ZINDEX at -5, TEXT_ZINDEX at -4 and CAR_ZINDEX at 100. A
     * new layer between drifts and text would need one of those two values to move, because no
     * integer lies between -5 and -4.
     */
    public static int BACKGROUND_ZINDEX_1 = -50;
    public static int BACKGROUND_ZINDEX_2 = -49;
    public static int BACKGROUND_ZINDEX_3 = -48;
    public static int BACKGROUND_ZINDEX_4 = -47;
    public static int CAR_ZINDEX = 100;
    public static int DRIFTS_ZINDEX = -5;
    public static int TEXT_ZINDEX = -4;
    //endregion


    //region Game Constants

    public static int GO_RIGHT = 5;
    /**
     * These direction codes share the values 5 and 6 with LEVEL_5, LEVEL_6, PASS_LINE_CONTROL and
     * PASS_NEAR_OBJECT, so a bare number cannot tell them apart.
     */
    public static int GO_LEFT = 6;
    public static double APPEAR_SPEED_GO_MORE_FAST_THAN_REAL_KM_H = 250;
    /**
     * Milliseconds: EffectsHelper.addTmpBonusScore passes this value to Handler.postDelayed, so a
     * bonus label stays for 500 ms.
     */
    public static int TIME_SHOW_ADD_SCORE_FALL = 500;

    //endregion

    //region Levels Config
    //region Levels Names

    public static int LEVEL_0 = 0;
    /**
     * Each LEVEL_n value equals n, from 0 to 11, and is paired with a display-name string.
     */
    public static String LEVEL_0_NAME = "The Inverted V";

    public static int LEVEL_1 = 1;
    public static String LEVEL_1_NAME = "The 8";

    public static int LEVEL_2 = 2;
    public static String LEVEL_2_NAME = "The Square";

    public static int LEVEL_3 = 3;
    public static String LEVEL_3_NAME = "The S";

    public static int LEVEL_4 = 4;
    public static String LEVEL_4_NAME = "The Drift";

    public static int LEVEL_5 = 5;
    public static String LEVEL_5_NAME = "The Snake";

    public static int LEVEL_6 = 6;
    public static String LEVEL_6_NAME = "The 360";

    public static int LEVEL_7 = 7;
    public static String LEVEL_7_NAME = "The Slalom";

    public static int LEVEL_8 = 8;
    public static String LEVEL_8_NAME = "The Sine";

    public static int LEVEL_9 = 9;
    public static String LEVEL_9_NAME = "The 180";

    public static int LEVEL_10 = 10;
    public static String LEVEL_10_NAME = "The Eye Screw";

    public static int LEVEL_11 = 11;
    public static String LEVEL_11_NAME = "The Fire Wheel";

    /**
     * This equals the highest level index, 11, not the count of twelve levels 0 to 11. A loop from
     * 0 with <= this bound covers every level, while < would stop at 10.
     */
    public static int MAX_NUM_CIRCUITS = 11;
    public static int MAX_NUM_CARS = 11;

    //endregion Levels Names

    public static String level1 = "level1";
    public static String level2 = "level2";
    public static String level3 = "level3";
    public static String level4 = "level4";
    public static String level5 = "level5";
    public static String level6 = "level6";
    public static String level7 = "level7";
    public static String level8 = "level8";
    public static String level9 = "level9";
    public static String level10 = "level10";
    public static String level11 = "level11";

    public static int CIRCUIT_PART_WIDTH = 500;
    /**
     * Circuit parts are square, 500 by 500.
     */
    public static int CIRCUIT_PART_HEIGHT = 500;
    //endregion Levels Config
    //region Data Constants

    public static String DATA_SELECTED_LEVEL = "DATA_SELECTED_LEVEL";
    /**
     * Each key string is identical to its field name.
     */
    public static String IS_GOING_TO_SEND_SCORE = "IS_GOING_TO_SEND_SCORE";
    public static String TYPE_MODE_PLAYING = "TYPE_MODE_PLAYING";
    public static String SCORE_DATA = "SCORE_DATA";



    public static int PASS_LINE_CONTROL = 5;
    public static int PASS_NEAR_OBJECT = 5;

    public static double TIME_SEND_DATA_FROM_MOBILE = 5.0;
    /**
     * The watch check interval (0.5) is a tenth of the mobile send interval (5.0); the mobile
     * levels send interval sits between them at 2.0.
     */
    public static double TIME_CHECK_NEW_VALUE_FROM_WATCH = 0.5;
    public static double TIME_SEND_DATA_FROM_MOBILE_LEVELS = 2.0;
    /**
     * These message names, MESSAGE_PATH and the two intent ids are final and cannot be reassigned,
     * unlike UNLOCKED_PATH.
     */
    public static final String SCORE_MESSAGE = "SCORE_MESSAGE";
    public static final String UNLOCK_MESSAGE = "UNLOCK_MESSAGE";
    public static final String MESSAGE_PATH = "/message";

    public static String UNLOCKED_PATH = "/unlocked";
    public static final String ID_SCORE_INTENT = "ListenerScoreService";
    public static final String ID_UNLOCK_INTENT = "ListenerUnlockService";

    //endregion Data Constants

    public static float SCALE_WATCH = 0.5f;
    /**
     * SCALE_WATCH is a float of 0.5 while this is a double of 2.0, so any expression mixing the
     * two widens the watch value to double.
     */
    public static double SCALE_MOBILE = 2f;


    public static double TIME_SHOWING_SMOKE = 2.0;
    /**
     * On the phone, smoke and fire both last 2.0. On the watch, fire is cut to 0.5, and watch
     * drift points vanish after 0.5 instead of the phone's 3.0.
     */
    public static double TIME_SHOWING_FIRE = 2.0;
    public static double TIME_SHOWING_SMOKE_WATCH = 2.0;
    public static double TIME_SHOWING_FIRE_WATCH = 0.5;
    public static double TIME_DISAPPEAR_POINT_DRIFT_WATCH = 0.5;
    public static double TIME_DISAPPEAR_POINT_DRIFT = 3.0;
    public static double ALPHA_INDICATIONS = 0.6;

    public static long MIN_CLICK_INTERVAL_BETWEEN_ACTIVITIES = 2000;

    public static float SIZE_POINT_DRIFT = 3f;

    public static int NUM_COUNT_DRIFT_FOR_GET_POINTS = 150;
    /**
     * The phone needs 150 drift counts against 100 on the watch.
     */
    public static int NUM_COUNT_DRIFT_FOR_GET_POINTS_WATCH = 100;
    public static int POINTS_TO_SHOW_DRIFT = 15;

    public static int LONG_DRIFT = 1;

    /**
     * Keep MIN_VALUE_DRIFT at or below MAX_VALUE_DRIFT; the current values are 1 and 10.
     */
    public  static int MIN_VALUE_DRIFT = 1;
    public  static int MAX_VALUE_DRIFT = 10;

    /**
     * Finish X for index 7, declared after the rest of the class with value 0; its Y partner is in
     * the finish block.
     */
    public static double POSITION_FINISH_FROM_CENTER_X_7 = 0;
}
