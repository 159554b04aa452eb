/*
 * Sets up and runs the second gymkhana circuit on top of the shared Circuit base. startGame places
 * a control line, two near-cone bodies, two cones and two image-based border bodies around the
 * screen centre. It then registers a dyn4j contact listener that turns car contacts into scoring
 * or game-over events. The listener and startGame share the body fields: when a body is released
 * its field is cleared, so the next startGame builds only that body again. orderIndications makes
 * the lap ordered, so the finish line only counts after the control line has been crossed.
 */
package game;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldeno.shared.R;
import com.taldeno.shared.helpers.Constants;
import com.taldeno.shared.helpers.EffectsHelper;
import com.taldeno.shared.helpers.SaveHelper;

import dev.ralrivik.core.data.Loader;
import dev.ralrivik.core.display.GameView;
import dev.ralrivik.core.rendering.Body;

import helpers.PrivacityHelper;

import org.dyn4j.dynamics.contact.ContactListener;
import org.dyn4j.dynamics.contact.ContactPoint;
import org.dyn4j.dynamics.contact.PersistedContactPoint;
import org.dyn4j.dynamics.contact.SolvedContactPoint;
import org.dyn4j.geometry.MassType;

public class Circuit2 extends Circuit {

    /**
     * Log tag used by every Log.d call in this class.
     */
    private static final String TAG = "GymkhanaWatchCircuit2";

    /**
     * Each body field is null until startGame creates it, and the listener sets it back to null
     * when the car touches that body, so a restart rebuilds only the bodies that were released.
     */
    private Body borderInNode = null;
    private Body borderOutNode = null;
    private Body nearConeNode1 = null;
    private Body nearConeNode2 = null;
    private Body coneNode1 = null;
    private Body coneNode2 = null;
    private Body controlLineNode1 = null;

    //Contact variables
    private boolean passedNearConeNode1 = false;
    /**
     * Together with passedNearConeNode1, records whether that near-cone bonus was already paid in
     * the current run; startGame resets both flags to false.
     */
    private boolean passedNearConeNode2 = false;

    /**
     * order indications
     * 0 - Nothing
     * 1 - Pass control line
     * 2 - Pass finish line
     */
    int orderIndications = 0;

    /**
     * Hands every dependency straight to Circuit; no circuit bodies or listener exist until
     * startGame runs.
     */
    public Circuit2(Context context, int selectedCircuit, SaveHelper saveHelper, boolean isWear,
                    Loader<Body> loader, //Loader reference
                    TextView speedLabel, TextView scoreLabel,
                    Button closeButton, ImageView coinImageView,
                    TextView bestTime3StarsLabel, TextView bestTime2StarsLabel, TextView bestTime1StarsLabel,
                    GameView gameView, // world
                    Activity playActivity,
                    Activity levelsActivity,
                    PrivacityHelper privacityHelper) {

        super(context, selectedCircuit, saveHelper, isWear, loader, speedLabel,
                scoreLabel, closeButton, coinImageView, bestTime3StarsLabel, bestTime2StarsLabel,
                bestTime1StarsLabel, gameView, playActivity, levelsActivity, privacityHelper);
    }

    @Override
    public void init() {
        // Runs the base setup, applies this circuit's background colour and then starts a run at
        // once, so calling init both prepares the screen and begins play.
        super.init();
        Log.d(TAG, "initCircuit2");
        // Change background color
        gameView.setBackgroundColor(context.getResources().getColor(R.color.backgroundColorCircuit2));

        //Start game
        startGame();
    }

    /**
     * Start game
     */
    @Override
    public void startGame() {

        // The base start logic runs before this circuit's bodies and listener are added.
        super.startGame();

        //Init contact Model variables
        passedNearConeNode1 = false;
        passedNearConeNode2 = false;
        // Value 1 means the control line is the next goal. The listener moves it to 2 on that
        // crossing, and only then does a finish-line contact call passFinishLine. The field holds
        // 0 before the first run.
        orderIndications = 1;

        //Draw inside circuit
        if (controlLineNode1 == null){

            // Bodies are placed by offset from the screen centre. With a centre of (400, 400), the
            // control line sits at (775, 400), near cone 1 at (125, 700) and near cone 2 at (675,
            // 100). The null checks reuse a body that survived the last run instead of adding it
            // twice.
            int xParal0 = drawUtils.centerScreen.x + 375;
            int yParal0 = drawUtils.centerScreen.y;

            controlLineNode1 = drawUtils.addControlLine(xParal0, yParal0, 275, 5);
        }

        //Near Cone1
        if (nearConeNode1 == null){
            // Near cone 1 and cone 1 share the point centre plus (-275, +300). Touching the
            // near-cone body pays a one-time bonus, while touching the cone at the same point ends
            // the run.
            int xNearCone1 = drawUtils.centerScreen.x - 275;
            int yNearCone1 = drawUtils.centerScreen.y + 300;
            nearConeNode1 = drawUtils.addNearCone(xNearCone1, yNearCone1);
        }

        //Near Cone2
        if (nearConeNode2 == null){
            // Mirrors near cone 1 through the centre, at (+275, -300); cone 2 below uses the same
            // point.
            int xNearCone2 = drawUtils.centerScreen.x + 275;
            int yNearCone2 = drawUtils.centerScreen.y - 300;
            nearConeNode2 = drawUtils.addNearCone(xNearCone2, yNearCone2);
        }

        //Cone1
        if (coneNode1 == null){
            int xCone1 = drawUtils.centerScreen.x - 275;
            int yCone1 = drawUtils.centerScreen.y + 300;
            coneNode1 = drawUtils.addFakeCone(xCone1, yCone1);
        }

        //Cone2
        if (coneNode2 == null){
            int xCone2 = drawUtils.centerScreen.x + 275;
            int yCone2 = drawUtils.centerScreen.y - 300;
            coneNode2 = drawUtils.addFakeCone(xCone2, yCone2);
        }

        //-Image body
        //-- Border inside circuit
        if (this.borderInNode == null){
            try {
                // Border images are loaded as bodies with infinite mass so collisions never move
                // them, centred on the screen and painted with paintTransparent. If load throws,
                // the field stays null and the next startGame tries again.
                borderInNode = this.loader.load("level_2_border_in.png");
                borderInNode.setMass(MassType.INFINITE);
                borderInNode.translate(drawUtils.centerScreen.x, drawUtils.centerScreen.y);
                borderInNode.paint(drawUtils.paintTransparent);
                world.addBody(borderInNode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //-- Border outside circuit
        if (this.borderOutNode == null){
            try {
                // Loaded, placed and painted the same way as the inner border; touching either
                // border ends the run as out of circuit.
                borderOutNode = this.loader.load("level_2_border_out.png");
                borderOutNode.setMass(MassType.INFINITE);
                borderOutNode.translate(drawUtils.centerScreen.x, drawUtils.centerScreen.y);
                borderOutNode.paint(drawUtils.paintTransparent);
                world.addBody(borderOutNode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Clean contactListener, if exits, because there are new Body references
        if (contactListener != null){
            // Removing the old listener before adding the new one keeps a single listener
            // registered, so one contact does not trigger scoring or game over twice after a
            // restart.
            world.removeListener(contactListener);
        }

        //Create new contactListener
        contactListener = new ContactListener() {

            @Override
            public boolean begin(ContactPoint point) {
                try {
                    // Contacts are only acted on while the mode is RUNNING; otherwise the method
                    // returns true without side effects.
                    if (mMode != Constants.RUNNING) return true;
                    // LINEA DE PARADA
                    //-- Body1 Car
                    if (car.carNode != null && point.getBody1() == drawUtils.startLineNode && point.getBody2() == car.carNode
                            || point.getBody1() == car.carNode && point.getBody2() == drawUtils.startLineNode) {
                        // Every branch checks both body orders because dyn4j may report the car as
                        // either body1 or body2. Returning false tells dyn4j not to resolve the
                        // contact, so the car passes over lines and near cones instead of bouncing
                        // off them.
                        passStartLine();
                        return false;
                    }
                    // LINEA DE META
                    if (car.carNode != null && point.getBody1() == drawUtils.finishLineNode && point.getBody2() == car.carNode
                            || point.getBody1() == car.carNode && point.getBody2() == drawUtils.finishLineNode) {
                        // The finish line is ignored until the control line has set
                        // orderIndications to 2, and the contact returns false either way.
                        if (orderIndications == 2) {
                            passFinishLine();
                        }
                        return false;
                    }
                    // BORDER IN
                    if (borderInNode != null && point.getBody1() == borderInNode && point.getBody2() == car.carNode ||
                            point.getBody1() == car.carNode && point.getBody2() == borderInNode) {
                        // The border is queued in releasedBodies and its field cleared before
                        // gameOverByOutCircuit. A repeated contact then no longer matches this
                        // branch, and the next startGame reloads the image.
                        releasedBodies.add(borderInNode);
                        borderInNode = null;
                        gameOverByOutCircuit();
                        return true;
                    }
                    // BORDER OUT
                    if (borderOutNode != null && point.getBody1() == borderOutNode && point.getBody2() == car.carNode ||
                            point.getBody1() == car.carNode && point.getBody2() == borderOutNode) {
                        releasedBodies.add(borderOutNode);
                        borderOutNode = null;
                        gameOverByOutCircuit();
                        return true;
                    }
                    // CONTROL LINE 1
                    if (controlLineNode1 != null && point.getBody1() == controlLineNode1 && point.getBody2() == car.carNode ||
                            point.getBody1() == car.carNode && point.getBody2() == controlLineNode1) {
                        if (orderIndications == 1) {
                            // First control-line contact in a run: adds PASS_LINE_CONTROL points,
                            // removes the line from the world and advances orderIndications to 2.
                            // The field is cleared only when removeBody reports success; otherwise
                            // it stays set, startGame will not add a second line, and later
                            // contacts are ignored because orderIndications is no longer 1.
                            addPointsScore(Constants.PASS_LINE_CONTROL);
                            try {
                                boolean removed = world.removeBody(controlLineNode1, true);
                                if (removed) {
                                    controlLineNode1 = null;
                                }
                            }
                            catch (Exception e) {}
                            orderIndications = 2;
                        }
                        return false;
                    }
                    // NEAR CONE 1
                    if (nearConeNode1 != null && point.getBody1() == nearConeNode1 && point.getBody2() == car.carNode ||
                            point.getBody1() == car.carNode && point.getBody2() == nearConeNode1) {
                        // The near-cone body is released on first touch. The passed flag limits
                        // the floating bonus text and PASS_NEAR_OBJECT points to one payment per
                        // run.
                        releasedBodies.add(nearConeNode1);
                        nearConeNode1 = null;
                        if (!passedNearConeNode1) {
                            EffectsHelper.addTmpBonusScore
                                    (world,true, car.getPlayerBodyPosition(), "+" + Constants.PASS_NEAR_OBJECT);
                            addPointsScore(Constants.PASS_NEAR_OBJECT);
                            passedNearConeNode1 = true;
                        }

                        return false;
                    }
                    // NEAR CONE 2
                    if (nearConeNode2 != null && point.getBody1() == nearConeNode2 && point.getBody2() == car.carNode ||
                            point.getBody1() == car.carNode && point.getBody2() == nearConeNode2) {
                        // Same one-time bonus for the second near cone, guarded by
                        // passedNearConeNode2.
                        releasedBodies.add(nearConeNode2);
                        nearConeNode2 = null;
                        if (!passedNearConeNode2) {
                            EffectsHelper.addTmpBonusScore
                                    (world, true, car.getPlayerBodyPosition(), "+" + Constants.PASS_NEAR_OBJECT);
                            addPointsScore(Constants.PASS_NEAR_OBJECT);
                            passedNearConeNode2 = true;
                        }

                        return false;
                    }
                    // CONE 1
                    if (coneNode1 != null && point.getBody1() == coneNode1 && point.getBody2() == car.carNode ||
                            point.getBody1() == car.carNode && point.getBody2() == coneNode1) {
                        // Touching a cone counts as a crash: the cone is released and
                        // gameOverByCrash ends the run.
                        releasedBodies.add(coneNode1);
                        coneNode1 = null;
                        gameOverByCrash();
                        return true;
                    }
                    // CONE 2
                    if (coneNode2 != null && point.getBody1() == coneNode2 && point.getBody2() == car.carNode ||
                            point.getBody1() == car.carNode && point.getBody2() == coneNode2) {
                        // Cone 2 gets the same crash handling and reaches the final return true.
                        releasedBodies.add(coneNode2);
                        coneNode2 = null;
                        gameOverByCrash();
                    }

                } catch (Exception e) {}
                // Any exception thrown inside the checks is swallowed, and the contact keeps the
                // default result true.
                return true;
            }
            @Override
            public boolean persist(PersistedContactPoint point) {
                return true;
            }
            @Override
            public void sensed(ContactPoint point) {}

            @Override
            public void end(ContactPoint point) {}

            @Override
            public boolean preSolve(ContactPoint point) {
                return false;
            }

            @Override
            public void postSolve(SolvedContactPoint point) {
                Log.d(TAG, "POSTSOLVE");

            }
        };
        world.addListener(contactListener);

        //Update mode game
        world.setUpdateRequired(true);
        // The mode becomes RUNNING only after the new listener is registered, so begin reacts to
        // contacts only from this point on; the car state and smoke effect follow.
        setMode(Constants.RUNNING);
        car.setPlayerState(Constants.RUNNING);

        car.showSmokeCar(world);
    }

    /**
     * Game over by out circuit
     */
    public void gameOverByOutCircuit(){
        // Plays the crash sound, stores selectedCircuit as the last circuit played, then calls
        // lostGame with the out-of-circuit message. The listener calls this after clearing the
        // border field.
        Log.d(TAG, "gameOverByOutCircuit");
        soundUtils.playCrashSound();

        this.saveHelper.setLastCircuitPlayed(selectedCircuit);
        lostGame(context.getString(R.string.out_circuit));
    }

    /**
     * Game over by crash
     */
    public void gameOverByCrash(){
        // Same sequence as gameOverByOutCircuit but with the crash message; either cone branch
        // calls it.
        Log.d(TAG, "gameOverByCrash");
        soundUtils.playCrashSound();

        this.saveHelper.setLastCircuitPlayed(selectedCircuit);
        lostGame(context.getString(R.string.crash));
    }
}
