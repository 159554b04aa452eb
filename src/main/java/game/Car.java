package game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.taldeno.shared.helpers.Constants;
import com.taldeno.shared.helpers.EffectsHelper;
import com.taldeno.shared.helpers.MathUtils;
import com.taldeno.shared.helpers.SoundUtils;

import conf.DataCars;

import dev.ralrivik.core.data.Loader;
import dev.ralrivik.core.engine.World;
import dev.ralrivik.core.rendering.Body;
import dev.ralrivik.core.rendering.Ornament;
import dev.ralrivik.core.rendering.shape.Circle;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayDeque;
import java.util.Locale;
import java.util.Queue;

import org.dyn4j.dynamics.BodyFixture;
import org.dyn4j.dynamics.Torque;
import org.dyn4j.geometry.MassType;
import org.dyn4j.geometry.Vector2;

/**
 * The player's car: loads the physics body for typeCar, applies forward force and turning torque
 * each running frame, and leaves drift marks as world ornaments.
 */
public class Car {

    /**
     * Shared by every car, so changing them affects all drift marks.
     */
    private static Paint wheelMarksPaint = new Paint(Color.BLACK);

    static {
        wheelMarksPaint.setColor(Color.BLACK);
        wheelMarksPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    private static Paint fireMarksPaint = new Paint(Color.RED);

    static {
        fireMarksPaint.setColor(Color.RED);
        fireMarksPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    int countDrift = 0;

    //Points of the drift
    private Queue<Ornament> wheelPointsLeft = new ArrayDeque<Ornament>();
    private Queue<Ornament> wheelPointsRight = new ArrayDeque<Ornament>();

    //Car data
    int typeCar;
    double forceCar;
    double agilityCar;
    double maxSpeed;
    double actualSpeed = 0;

    //Used to low the car agility
    double halfMaxSpeed;
    double halfForceCar, halfHalfForceCar;

    //Pi value
    double halfPi;

    //Car belonging to the class
    public Body carNode;

    //Car data and states
    DataCars dataCars;
    int playerState;

    //Contexts
    Context context;

    //References
    Circuit refCircuit = null;

    //Turn the car
    private Torque turnTorque;
    private Torque torqueValueLeft;
    private Torque torqueValueRight;

    //Utils
    DecimalFormat decimalFormat;
    Circle circle = new Circle(2);

    //Sounds
    SoundUtils soundUtils;

    //Vars
    private boolean isWear;
    Loader<Body> loader;

    public Car(Context context, int typeCar, boolean isWear, Loader<Body> loader,
               SoundUtils soundUtils, Circuit refCircuit) {


        this.context = context;
        this.typeCar = typeCar;
        this.isWear = isWear;
        this.loader = loader;
        this.soundUtils = soundUtils;
        this.refCircuit = refCircuit;

        //Data from the library
        dataCars = new DataCars();

        //Gets the car datas
        forceCar = dataCars.getForceCar(typeCar);
        halfForceCar = forceCar / 2.0;
        halfHalfForceCar = halfForceCar / 2.0;

        //Agility
        agilityCar = dataCars.getAgilityCar(typeCar);

        //Max speed
        maxSpeed = dataCars.getMaxSpeed(typeCar);

        // Drifting slows the car only while its speed is above this value.
        halfMaxSpeed = maxSpeed / 2;

        halfPi = Math.PI / 2;

        //Gets the physics car's body
        carNode = loadCar();

        //Gets the left and right torques
        torqueValueLeft = new Torque(-dataCars.getAgilityCar(typeCar) * 250.0);
        torqueValueRight = new Torque(dataCars.getAgilityCar(typeCar) * 250.0);
        // Formats with no decimals, e.g. 12.6 becomes "13", in ASCII digits whatever the device's
        // language, so that Double.parseDouble reads it back.
        decimalFormat = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.ROOT));

        //Sets the player states
        playerState = Constants.PAUSE;
    }

    //Loads the car's physics body
    public Body loadCar() {
        Body carNodeAux = null;
        try {
            carNodeAux = loader.load("car" + this.typeCar + ".png");

            for (BodyFixture fixture : carNodeAux.getFixtures()) {
                // Densities are set before setMass, which computes the mass from the fixtures.
                fixture.setDensity(0.005);
                fixture.setRestitution(dataCars.getRestitution(this.typeCar));
                fixture.setFriction(dataCars.getFriction(this.typeCar));
            }
            carNodeAux.setMass(MassType.NORMAL);
            carNodeAux.setLinearDamping(dataCars.getLinearDamping(this.typeCar));
            carNodeAux.setAngularDamping(dataCars.getAngularDamping(this.typeCar));

            // Bullet mode makes dyn4j use continuous collision detection, so a fast car is less
            // likely to pass through thin walls.
            carNodeAux.setBullet(true);
        } catch (Exception e) {
        }
        return carNodeAux;
    }

    //Sets the player body's position
    public void setPlayerBodyPosition(World world, double x, double y, boolean generateNewPosition) {
        try {
            boolean alreadyInBodyList = false;

            for (int i = 0; i < world.getBodies().size(); i++) {
                if (world.getBodies().get(i).equals(carNode)) {
                    alreadyInBodyList = true;
                    break;
                }
            }

            if (alreadyInBodyList) {
                try {
                    if (world.removeBody(carNode)) {
                        world.addBody(carNode = loadCar());
                    }
                } catch (Exception ignored) {
                }
            } else {
                world.addBody(carNode);
            }

            if (generateNewPosition) {
                // The center is moved back to the origin, then to (x, y).
                Vector2 carBodyPosition = carNode.getWorldCenter();
                carNode.translate(-carBodyPosition.x, -carBodyPosition.y);
                carNode.translate(x, y);
            } else {
                // Without a new position, (x, y) is an offset from where the body is now.
                carNode.translate(x, y);
            }
        } catch (Exception ignored) {
        }
    }

    //Gets the player body's position
    public Point getPlayerBodyPosition() {
        try {
            // Coordinates are truncated to int; (-1, -1) is returned when the body cannot be read.
            return new Point((int) carNode.getWorldCenter().x, (int) carNode.getWorldCenter().y);
        } catch (Exception ignored) {
            return new Point(-1, -1);
        }
    }

    //Sets the player state
    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    //Gets the player state
    public int getPlayerState() {
        return playerState;
    }

    //Stop the force's turn
    public void stopForcesTurn() {
        // With no torque set, updateSpeed applies no turn.
        turnTorque = null;
    }

    //Updates the car's angle and speed
    public void updateAngleAndSpeedRight() {
        try {
            // The torque is applied again every running frame until stopForcesTurn clears it.
            turnTorque = torqueValueRight;
        } catch (Exception ignored) {
        }
    }

    //Updates the car's angle and speed
    public void updateAngleAndSpeedLeft() {
        try {
            turnTorque = torqueValueLeft;
        } catch (Exception ignored) {
        }
    }

    //Used to updates the car's speed in every frame
    public void updateSpeed(World world) {
        //Only updates the speed in the running state
        if (Constants.RUNNING == this.playerState || Constants.GO_LEFT == this.playerState || Constants.GO_RIGHT == this.playerState) {
            try {
                // Speed is rounded to a whole number first, so a magnitude of 7.4 is stored as 7.0
                // and all speed checks below use the rounded value.
                actualSpeed = Double.parseDouble(decimalFormat.format(carNode.getLinearVelocity().getMagnitude()));

                //Checks if is drifting to get some points
                if (Math.abs(carNode.getAngularVelocity()) > 0.3) {

                    //To lower the speed
                    if (actualSpeed > halfMaxSpeed) {
                        // Velocity is scaled by SPEED_REDUCTION_ON_DRIFT every drifting frame
                        // while above half the maximum speed.
                        carNode.setLinearVelocity(new Vector2(carNode.getLinearVelocity().x * Constants.SPEED_REDUCTION_ON_DRIFT, carNode.getLinearVelocity().y * Constants.SPEED_REDUCTION_ON_DRIFT));
                    }

                    //Marks and score
                    addDrift(world);
                } else {
                    // The drift streak needs consecutive frames with angular velocity above 0.3
                    // and restarts when one is missed.
                    countDrift = 0;
                }

                // The oldest mark goes first. At most one mark per side is added each frame, so
                // each trail stays near POINTS_TO_SHOW_DRIFT + 1 marks.
                if (wheelPointsRight.size() > Constants.POINTS_TO_SHOW_DRIFT) {
                    try {
                        world.removeOrnament(wheelPointsRight.poll());
                    } catch (Exception ignored) {
                    }
                }
                if (wheelPointsLeft.size() > Constants.POINTS_TO_SHOW_DRIFT) {
                    try {
                        world.removeOrnament(wheelPointsLeft.poll());
                    } catch (Exception ignored) {
                    }
                }

                //If the speed is less than max, the car continues accelerating
                if (actualSpeed < maxSpeed) {
                    // The forward direction is the rotation angle turned by -90 degrees, so at
                    // angle 0 the force points along (0, -1) with magnitude forceCar.
                    Vector2 forceImpulse = new Vector2(carNode.getTransform().getRotationAngle());
                    forceImpulse.rotate(-halfPi);
                    forceImpulse.setMagnitude(forceCar);
                    carNode.applyForce(forceImpulse);
                }

                //If the car changes the turn
                if (turnTorque != null) {
                    carNode.applyTorque(turnTorque);
                }
            } catch (Exception ignored) {
            }
        }
    }

    //Add points if the car is drifting and draw the marks on the path
    public void addDrift(World world) {
        try {
            // After NUM_COUNT_DRIFT_FOR_GET_POINTS consecutive drift frames, marks use the red
            // paint and each frame may add LONG_DRIFT bonus points.
            if (countDrift > Constants.NUM_COUNT_DRIFT_FOR_GET_POINTS) {
                Ornament newDriftRight, newDriftLeft;

                newDriftRight = new Ornament();
                newDriftLeft = new Ornament();
                newDriftRight.paint(fireMarksPaint);
                newDriftLeft.paint(fireMarksPaint);
                // Every mark shares this car's single Circle instance as its fixture.
                newDriftRight.addFixture(circle);
                newDriftLeft.addFixture(circle);

                //Shows the drift
                showDrift(world, newDriftRight, newDriftLeft);

                soundUtils.playFireSound();

                //Sometimes add bonus points
                if (MathUtils.getIntervalRandomNumber(0, 10) == 0) {
                    EffectsHelper.addTmpBonusScore(world, true, getPlayerBodyPosition(), "+" + Constants.LONG_DRIFT);
                    refCircuit.addPointsScore(Constants.LONG_DRIFT);
                }
            } else {
                Ornament newDriftRight, newDriftLeft;

                newDriftRight = new Ornament();
                newDriftLeft = new Ornament();
                newDriftRight.paint(wheelMarksPaint);
                newDriftLeft.paint(wheelMarksPaint);


                newDriftRight.addFixture(circle);
                newDriftLeft.addFixture(circle);

                //Shows the drift
                showDrift(world, newDriftRight, newDriftLeft);

                //Play the drift's sound
                soundUtils.playDriftSound();
            }
            // Counts both plain and fire frames, so the streak keeps growing until updateSpeed
            // resets it.
            countDrift++;
        } catch (Exception ignored) {
        }
    }

    //Used to draw the drift
    public void showDrift(World world, Ornament newDriftRight, Ornament newDriftLeft) {
        try {
            // Marks go 25 units behind the center and 12 to each side. At angle 0 with center
            // (100, 100), they land at (88, 125) and (112, 125).
            Vector2 velocity = new Vector2(carNode.getTransform().getRotationAngle());
            velocity.rotate(-halfPi);

            velocity.multiply(-25);

            Vector2 vectorTmp = velocity.getRightHandOrthogonalVector();
            vectorTmp.setMagnitude(12.0);

            Vector2 vectorTmpLeft = velocity.getLeftHandOrthogonalVector();
            vectorTmpLeft.setMagnitude(12.0);

            Vector2 wheelRight = carNode.getWorldCenter().copy().add(velocity).add(vectorTmp);
            Vector2 wheelLeft = carNode.getWorldCenter().copy().add(velocity).add(vectorTmpLeft);

            newDriftRight.translate(wheelRight);
            newDriftLeft.translate(wheelLeft);

            world.addOrnament(newDriftRight);
            world.addOrnament(newDriftLeft);

            //Adds the marks
            wheelPointsRight.add(newDriftRight);
            wheelPointsLeft.add(newDriftLeft);
        } catch (Exception ignored) {
        }
    }

    //Gets the car's speed as text
    public String getFakeSpeed() {
        try {
            // Returns the rounded speed, e.g. "7.0".
            return actualSpeed + "";
        } catch (Exception ignored) {
            return "-1";
        }
    }

    //Used to stop the car
    public void stopCar() {
        try {
            // Clears the turn as well, so the car does not start rotating again when running
            // resumes.
            this.stopForcesTurn();
            carNode.setAngularVelocity(0.0);
            carNode.setLinearVelocity(new Vector2(0.0, 0.0));
        } catch (Exception ignored) {
        }
    }

    //Smoke effect, currently does nothing
    public void showSmokeCar(World world) {
    }

    //Shows the given time near the car
    public void showTextNearCar(double timeTotal, Paint paint, boolean showRight) {
        try {
            // The showRight flag selects which side of the car the time is printed on.
            if (showRight)
                carNode.print(timeTotal + "s", 75, 100, paint, 0.0);
            else
                carNode.print(timeTotal + "s", -100, 100, paint, 0.0);
        } catch (Exception e) {
        }
    }
}
