package conf;

/**
 * The data of the twelve cars, by car number. Max speed lies within Constants.HIDDEN_MIN_SPEED and
 * HIDDEN_MAX_SPEED and agility within MIN_VALUE_DRIFT and MAX_VALUE_DRIFT, the ranges of the car
 * screen's sliders. Force and linear damping let a car reach its max speed within a second or two.
 */
public class DataCars {

    private static final int[] POINTS_TO_UNLOCK = {0, 40, 80, 130, 190, 260, 340, 430, 530, 640, 760, 900};
    private static final int[] MAX_SPEED = {180, 190, 200, 210, 220, 235, 250, 265, 280, 300, 320, 340};
    private static final double[] AGILITY = {4, 5, 4, 6, 5, 7, 6, 8, 7, 8, 9, 9};
    private static final double[] FORCE = {950, 1000, 1050, 1100, 1150, 1250, 1300, 1400, 1500, 1600, 1700, 1800};

    public double getForceCar(int car) {
        return FORCE[car];
    }

    public double getAgilityCar(int car) {
        return AGILITY[car];
    }

    public int getMaxSpeed(int car) {
        return MAX_SPEED[car];
    }

    public int getPointsToUnlock(int car) {
        return POINTS_TO_UNLOCK[car];
    }

    public double getRestitution(int car) {
        return 0.2;
    }

    public double getFriction(int car) {
        return 0.5;
    }

    public double getLinearDamping(int car) {
        return 1.5;
    }

    public double getAngularDamping(int car) {
        return 3;
    }
}
