/*
 * Sets up a slalom layout on top of the shared Circuit base. Four near/fake cone pairs lie on the
 * vertical centre line, three control lines sit between consecutive cones, and one generic border
 * surrounds the track. A dyn4j contact listener turns car collisions into game events.
 * orderIndications forces the control lines to be crossed in sequence: startGame sets it to 1, the
 * lines raise it to 2, 3 and 4, and only at 4 does the finish line call passFinishLine. Border
 * contact ends the run as out of circuit, fake-cone contact ends it as a crash, and each near cone
 * adds a one-time bonus. init paints the background and starts the first run; startGame can be
 * called again for restarts.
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

public class Circuit7 extends Circuit {

    /**
     * Tag used by every Log.d call in this class.
     */
    private static final String TAG = "GymkhanaWatchCircuit7";

    /**
     * Null until startGame loads it; nulled again when the car hits it, so the next startGame
     * reloads it.
     */
    private Body borderNode = null;

    /**
     * The four near cones are bonus zones and the four fake cones end the run. Each is queued in
     * releasedBodies and nulled on contact.
     */
    private Body nearConeNode1 = null, nearConeNode2 = null, nearConeNode3 = null, nearConeNode4 = null;
    private Body coneNode1 = null, coneNode2 = null, coneNode3 = null, coneNode4 = null;
    /**
     * The three control lines must be crossed in order 1, 2, 3. A line's field is nulled only when
     * the world confirms its removal.
     */
    private Body controlLineNode1 = null, controlLineNode2 = null, controlLineNode3 = null;

    /**
     * One-shot guards so each near cone pays PASS_NEAR_OBJECT at most once per run; startGame
     * clears all four.
     */
    private boolean passedNearConeNode1 = false, passedNearConeNode2 = false, passedNearConeNode3 = false, passedNearConeNode4 = false;
    // Next control step expected; the finish line only counts once it reaches 4.
    int orderIndications = 0;

    /**
     * Only forwards every argument unchanged to Circuit; all setup waits for init.
     */
    public Circuit7(Context context, int selectedCircuit, SaveHelper saveHelper, boolean isWear, Loader<Body> loader,
                    TextView speedLabel, TextView scoreLabel, Button closeButton, ImageView coinImageView, TextView bestTime3StarsLabel,
                    TextView bestTime2StarsLabel, TextView bestTime1StarsLabel, GameView gameView, Activity playActivity, Activity levelsActivity, PrivacityHelper privacityHelper) {

        super(context, selectedCircuit, saveHelper, isWear, loader, speedLabel, scoreLabel, closeButton, coinImageView,
                bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel, gameView, playActivity, levelsActivity, privacityHelper);
    }

    @Override
    public void init() {
        // Base init runs first, then the circuit colour is set, then a run starts right away
        // through startGame.
        super.init();

        Log.d(TAG, "initCircuit7");

        gameView.setBackgroundColor(context.getResources().getColor(R.color.backgroundColorCircuit7));

        startGame();
    }

    @Override
    public void startGame() {
        // The base startGame runs before any body here is created. The per-run state is then
        // reset: the four bonus flags are cleared and orderIndications is set to 1, the value the
        // first control line waits for.
        super.startGame();

        passedNearConeNode1 = false;
        passedNearConeNode2 = false;
        passedNearConeNode3 = false;
        passedNearConeNode4 = false;
        orderIndications = 1;

        // Bodies are built only when their field is null, so a restart rebuilds just those
        // released or removed during the last run. The near cones sit on the centre x at y offsets
        // +325, +125, -100 and -300.
        if (nearConeNode1 == null) nearConeNode1 = drawUtils.addNearCone(drawUtils.centerScreen.x, drawUtils.centerScreen.y + 325);
        if (nearConeNode2 == null) nearConeNode2 = drawUtils.addNearCone(drawUtils.centerScreen.x, drawUtils.centerScreen.y + 125);
        if (nearConeNode3 == null) nearConeNode3 = drawUtils.addNearCone(drawUtils.centerScreen.x, drawUtils.centerScreen.y - 100);
        if (nearConeNode4 == null) nearConeNode4 = drawUtils.addNearCone(drawUtils.centerScreen.x, drawUtils.centerScreen.y - 300);

        // Each fake cone uses the same point as its near cone. In begin, the near-cone branches
        // are tested before the fake-cone branches.
        if (coneNode1 == null) coneNode1 = drawUtils.addFakeCone(drawUtils.centerScreen.x, drawUtils.centerScreen.y + 325);
        if (coneNode2 == null) coneNode2 = drawUtils.addFakeCone(drawUtils.centerScreen.x, drawUtils.centerScreen.y + 125);
        if (coneNode3 == null) coneNode3 = drawUtils.addFakeCone(drawUtils.centerScreen.x, drawUtils.centerScreen.y - 100);
        if (coneNode4 == null) coneNode4 = drawUtils.addFakeCone(drawUtils.centerScreen.x, drawUtils.centerScreen.y - 300);

        // The control lines sit at y offsets +225, 0 and -200, each lying between two consecutive
        // cones: +225 between +325 and +125, 0 between +125 and -100, and -200 between -100 and
        // -300.
        if (controlLineNode1 == null) controlLineNode1 = drawUtils.addControlLine(drawUtils.centerScreen.x, drawUtils.centerScreen.y + 225, 5, 200);
        if (controlLineNode2 == null) controlLineNode2 = drawUtils.addControlLine(drawUtils.centerScreen.x, drawUtils.centerScreen.y, 5, 175);
        if (controlLineNode3 == null) controlLineNode3 = drawUtils.addControlLine(drawUtils.centerScreen.x, drawUtils.centerScreen.y - 200, 5, 175);

        // The border is a static body with infinite mass, centred on the screen and given the
        // transparent paint before it joins the world. Any exception during these steps is only
        // printed.
        if (borderNode == null) {
            try {
                borderNode = loader.load("border_generic.png");
                borderNode.setMass(MassType.INFINITE);
                borderNode.translate(drawUtils.centerScreen.x, drawUtils.centerScreen.y);
                borderNode.paint(drawUtils.paintTransparent);
                world.addBody(borderNode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The previous run's listener is removed before the new one is added, so each contact is
        // handled by a single listener. Without this, every restart would stack another listener
        // and score each hit again.
        if (contactListener != null) world.removeListener(contactListener);

        // The anonymous listener reads this circuit's fields when a contact happens, so it sees
        // the current bodies and counter.
        contactListener = new ContactListener() {
            @Override
            public boolean begin(ContactPoint contactPoint) {
                try {
                    // Outside RUNNING nothing below runs, so contacts that occur during setup,
                    // before setMode at the end of startGame, trigger no game events.
                    if (mMode != Constants.RUNNING)
                        return true;

                    // Each test accepts the pair in either order; the carNode null check covers
                    // only the first ordering.
                    if ((car.carNode != null && contactPoint.getBody1() == drawUtils.startLineNode && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == drawUtils.startLineNode)) {

                        // The start line is passed to passStartLine whatever value
                        // orderIndications holds.
                        passStartLine();
                        return false;
                    }

                    if ((car.carNode != null && contactPoint.getBody1() == drawUtils.finishLineNode && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == drawUtils.finishLineNode)) {

                        if (orderIndications == 4) {
                            passFinishLine();
                        }
                        return false;
                    }

                    // The border is queued and nulled before the game ends. Later contacts with it
                    // no longer match, and the next startGame reloads it.
                    if ((borderNode != null && contactPoint.getBody1() == borderNode && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == borderNode)) {
                        releasedBodies.add(borderNode);
                        borderNode = null;

                        gameOverByOutCircuit();
                        return true;
                    }

                    // Grazing a near cone releases it. On the first touch this run, it also shows
                    // a floating "+" bonus label at the car and adds PASS_NEAR_OBJECT points.
                    if ((nearConeNode1 != null && contactPoint.getBody1() == nearConeNode1 && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == nearConeNode1)) {
                        releasedBodies.add(nearConeNode1);
                        nearConeNode1 = null;

                        if (!passedNearConeNode1) {
                            EffectsHelper.addTmpBonusScore(world, true, car.getPlayerBodyPosition(), "+" + Constants.PASS_NEAR_OBJECT);
                            addPointsScore(Constants.PASS_NEAR_OBJECT);

                            passedNearConeNode1 = true;
                        }
                        return false;
                    }

                    // The second near cone follows the same rules, with its own flag.
                    if ((nearConeNode2 != null && contactPoint.getBody1() == nearConeNode2 && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == nearConeNode2)) {
                        releasedBodies.add(nearConeNode2);
                        nearConeNode2 = null;

                        if (!passedNearConeNode2) {
                            EffectsHelper.addTmpBonusScore(world, true, car.getPlayerBodyPosition(), "+" + Constants.PASS_NEAR_OBJECT);
                            addPointsScore(Constants.PASS_NEAR_OBJECT);

                            passedNearConeNode2 = true;
                        }
                        return false;
                    }

                    // The third near cone follows the same rules, with its own flag.
                    if ((nearConeNode3 != null && contactPoint.getBody1() == nearConeNode3 && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == nearConeNode3)) {
                        releasedBodies.add(nearConeNode3);
                        nearConeNode3 = null;

                        if (!passedNearConeNode3) {
                            EffectsHelper.addTmpBonusScore(world, true, car.getPlayerBodyPosition(), "+" + Constants.PASS_NEAR_OBJECT);
                            addPointsScore(Constants.PASS_NEAR_OBJECT);

                            passedNearConeNode3 = true;
                        }
                        return false;
                    }

                    // The fourth near cone follows the same rules. A run that touches all four
                    // near cones gains four bonuses.
                    if ((nearConeNode4 != null && contactPoint.getBody1() == nearConeNode4 && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == nearConeNode4)) {
                        releasedBodies.add(nearConeNode4);
                        nearConeNode4 = null;

                        if (!passedNearConeNode4) {
                            EffectsHelper.addTmpBonusScore(world, true, car.getPlayerBodyPosition(), "+" + Constants.PASS_NEAR_OBJECT);
                            addPointsScore(Constants.PASS_NEAR_OBJECT);

                            passedNearConeNode4 = true;
                        }
                        return false;
                    }

                    // Touching a fake cone releases it and ends the run as a crash; the contact is
                    // kept. This check runs before the control-line checks.
                    if ((coneNode1 != null && contactPoint.getBody1() == coneNode1 && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == coneNode1)) {
                        releasedBodies.add(coneNode1);
                        coneNode1 = null;

                        gameOverByCrash();
                        return true;
                    }

                    // Same handling for the second fake cone.
                    if ((coneNode2 != null && contactPoint.getBody1() == coneNode2 && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == coneNode2)) {
                        releasedBodies.add(coneNode2);
                        coneNode2 = null;

                        gameOverByCrash();
                        return true;
                    }

                    // Same handling for the third fake cone.
                    if ((coneNode3 != null && contactPoint.getBody1() == coneNode3 && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == coneNode3)) {
                        releasedBodies.add(coneNode3);
                        coneNode3 = null;

                        gameOverByCrash();
                        return true;
                    }

                    // Same handling for the fourth fake cone.
                    if ((coneNode4 != null && contactPoint.getBody1() == coneNode4 && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == coneNode4)) {
                        releasedBodies.add(coneNode4);
                        coneNode4 = null;

                        gameOverByCrash();
                        return true;
                    }

                    if ((controlLineNode1 != null && contactPoint.getBody1() == controlLineNode1 && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == controlLineNode1)) {
                        if (orderIndications == 1) {
                            addPointsScore(Constants.PASS_LINE_CONTROL);

                            try {
                                // removeBody returns true when the body was taken out of the
                                // world, and only then is the field nulled for rebuilding. A
                                // failure is ignored and the counter still advances.
                                if (world.removeBody(controlLineNode1, true))
                                    controlLineNode1 = null;
                            } catch (Exception e) {
                            }

                            orderIndications = 2;
                        }

                        return false;
                    }

                    if ((controlLineNode2 != null && contactPoint.getBody1() == controlLineNode2 && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == controlLineNode2)) {
                        if (orderIndications == 2) {
                            addPointsScore(Constants.PASS_LINE_CONTROL);

                            try {
                                if (world.removeBody(controlLineNode2, true))
                                    controlLineNode2 = null;
                            } catch (Exception e) {
                            }

                            orderIndications = 3;
                        }

                        return false;
                    }

                    if ((controlLineNode3 != null && contactPoint.getBody1() == controlLineNode3 && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == controlLineNode3)) {
                        if (orderIndications == 3) {
                            addPointsScore(Constants.PASS_LINE_CONTROL);

                            try {
                                if (world.removeBody(controlLineNode3, true))
                                    controlLineNode3 = null;
                            } catch (Exception e) {
                            }

                            orderIndications = 4;
                        }

                        return false;
                    }
                } catch (Exception ex) {
                }
                // Reached by unmatched pairs and after swallowed exceptions, so the contact stays
                // enabled.
                return true;
            }

            @Override
            public void end(ContactPoint contactPoint) {

            }

            @Override
            public boolean preSolve(ContactPoint contactPoint) {
                // Returns false for every contact, which in dyn4j means the solver does not
                // resolve it.
                return false;
            }

            @Override
            public void postSolve(SolvedContactPoint solvedContactPoint) {
                // Logs each solved contact point.
                Log.d(TAG, "POSTSOLVE");
            }

            @Override
            public void sensed(ContactPoint contactPoint) {

            }

            @Override
            public boolean persist(PersistedContactPoint contactPoint) {
                // Keeps persisting contacts enabled.
                return true;
            }
        };

        // The listener is registered before the mode switch below, so it is in place when contacts
        // start counting.
        world.addListener(contactListener);
        // Marks the world as needing an update so collision detection covers the bodies added
        // above.
        world.setUpdateRequired(true);

        // RUNNING is set last; until now begin has ignored every contact.
        setMode(Constants.RUNNING);
        car.setPlayerState(Constants.RUNNING);
        car.showSmokeCar(world);
    }

    /**
     * Ends the run after the car leaves the track. It plays the crash sound, stores this circuit
     * as the last one played, then calls lostGame with the localized out-of-circuit message.
     */
    public void gameOverByOutCircuit() {
        Log.d(TAG, "gameOverByOutCircuit");

        soundUtils.playCrashSound();

        saveHelper.setLastCircuitPlayed(selectedCircuit);

        lostGame(context.getString(R.string.out_circuit));
    }

    /**
     * Same sequence as gameOverByOutCircuit but with the crash message; fake-cone hits call it.
     */
    public void gameOverByCrash() {
        Log.d(TAG, "gameOverByCrash");

        soundUtils.playCrashSound();

        saveHelper.setLastCircuitPlayed(selectedCircuit);

        lostGame(context.getString(R.string.crash));
    }
}
