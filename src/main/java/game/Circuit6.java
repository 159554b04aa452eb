/*
 * Sets up one track layout on top of the shared Circuit base: one control line, two pairs of near
 * and fake cones placed on matching points, and three border bodies around the screen centre. It
 * then installs a dyn4j contact listener that turns car collisions into game events. The listener
 * and orderIndications enforce lap order: startGame sets the counter to 1, crossing the control
 * line moves it to 2, and only then does the finish line call passFinishLine. Touching a border
 * ends the run as out of circuit, touching a fake cone ends it as a crash, and grazing a near cone
 * adds a one-time bonus. init paints the background and then calls startGame, which can be called
 * again for later runs.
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

public class Circuit6 extends Circuit {

    /**
     * Tag used by every Log.d call in this class.
     */
    private static final String TAG = "GymkhanaWatchCircuit6";

    /**
     * Border bodies loaded from images. Each stays null until startGame loads it, and is set back
     * to null when the car hits it, so the next startGame loads a new one.
     */
    private Body borderInNode = null;
    private Body borderOutNode = null;
    private Body borderNode = null;

    /**
     * Bodies built by drawUtils. Once the car touches one, it is queued in releasedBodies and its
     * field is nulled.
     */
    private Body nearConeNode1 = null, nearConeNode2 = null;
    private Body coneNode1 = null, coneNode2 = null;
    private Body controlLineNode1 = null;

    /**
     * One-shot guards so each near cone pays PASS_NEAR_OBJECT at most once per run; startGame
     * clears them.
     */
    private boolean passedNearConeNode1 = false, passedNearConeNode2 = false;
    // Next control step expected; the finish line only counts once it reaches 2.
    int orderIndications = 0;

    /**
     * Only forwards every argument unchanged to Circuit; all setup waits for init.
     */
    public Circuit6(Context context, int selectedCircuit, SaveHelper saveHelper, boolean isWear, Loader<Body> loader,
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

        Log.d(TAG, "initCircuit6");

        gameView.setBackgroundColor(context.getResources().getColor(R.color.backgroundColorCircuit6));

        startGame();
    }


    @Override
    public void startGame() {
        // The base startGame runs before any body here is created. The per-run state is then
        // reset: both bonus flags are cleared and orderIndications is set to 1, the value the
        // control line waits for.
        super.startGame();

        passedNearConeNode1 = false;
        passedNearConeNode2 = false;
        orderIndications = 1;

        // Bodies are only built when their field is null. A restart therefore reuses any that
        // survived the last run and rebuilds only those the listener released or removed. The
        // control line sits at the horizontal centre with a y offset of -350.
        if (controlLineNode1 == null) controlLineNode1 = drawUtils.addControlLine(drawUtils.centerScreen.x, drawUtils.centerScreen.y - 350, 5, 275);

        // Near cone 1 sits at (centre.x - 310, centre.y - 120) and near cone 2 at (centre.x + 310,
        // centre.y - 130).
        if (nearConeNode1 == null) nearConeNode1 = drawUtils.addNearCone(drawUtils.centerScreen.x - 310, drawUtils.centerScreen.y - 120);
        if (nearConeNode2 == null) nearConeNode2 = drawUtils.addNearCone(drawUtils.centerScreen.x + 310, drawUtils.centerScreen.y - 130);

        // Each fake cone uses the same point as its near cone, so the two overlap; in begin, the
        // near-cone branches are tested before the fake-cone branches.
        if (coneNode1 == null) coneNode1 = drawUtils.addFakeCone(drawUtils.centerScreen.x - 310, drawUtils.centerScreen.y - 120);
        if (coneNode2 == null) coneNode2 = drawUtils.addFakeCone(drawUtils.centerScreen.x + 310, drawUtils.centerScreen.y - 130);

        // The inner border is a static body with infinite mass, shifted to the centre with a y
        // offset of -110 and given the transparent paint before it joins the world. Any exception
        // during these steps is only printed.
        if (borderInNode == null) {
            try {
                borderInNode = loader.load("level_6_border_in.png");
                borderInNode.setMass(MassType.INFINITE);
                borderInNode.translate(drawUtils.centerScreen.x, drawUtils.centerScreen.y - 110);
                borderInNode.paint(drawUtils.paintTransparent);
                world.addBody(borderInNode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The outer border follows the same steps, with a y offset of +10.
        if (borderOutNode == null) {
            try {
                borderOutNode = loader.load("level_6_border_out.png");
                borderOutNode.setMass(MassType.INFINITE);
                borderOutNode.translate(drawUtils.centerScreen.x, drawUtils.centerScreen.y + 10);
                borderOutNode.paint(drawUtils.paintTransparent);
                world.addBody(borderOutNode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The generic border is placed exactly on the screen centre.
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
        // and score each contact again.
        if (contactListener != null) world.removeListener(contactListener);

        // The anonymous listener reads this circuit's fields when a contact happens, so it sees
        // the bodies and counter as they are at that moment.
        contactListener = new ContactListener() {
            @Override
            public boolean begin(ContactPoint contactPoint) {
                // Branches are tested in a fixed order, and the first match decides the result.
                // Start, finish, control-line and near-cone hits return false, which disables the
                // contact; borders, fake cones and unmatched pairs return true. Any exception is
                // swallowed and the contact is kept.
                try {
                    // Outside RUNNING nothing below runs, so contacts that occur during setup,
                    // before setMode at the end of startGame, trigger no game events.
                    if (mMode != Constants.RUNNING)
                        return true;

                    // Each test accepts the pair in either order, since dyn4j may report the car
                    // as body1 or body2; the carNode null check covers only the first ordering.
                    if ((car.carNode != null && contactPoint.getBody1() == drawUtils.startLineNode && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == drawUtils.startLineNode)) {

                        // The start line is passed to passStartLine whatever value
                        // orderIndications holds.
                        passStartLine();
                        return false;
                    }

                    if ((car.carNode != null && contactPoint.getBody1() == drawUtils.finishLineNode && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == drawUtils.finishLineNode)) {

                        // While orderIndications is still 1 (control line not yet crossed), the
                        // finish line is ignored; once the control line sets it to 2, the same
                        // contact calls passFinishLine.
                        if (orderIndications == 2) {
                            passFinishLine();
                        }
                        return false;
                    }

                    // The hit border is queued and its field nulled before the game ends. Later
                    // contacts with it no longer match this branch, and the next startGame loads
                    // it again.
                    if ((borderInNode != null && contactPoint.getBody1() == borderInNode && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == borderInNode)) {
                        releasedBodies.add(borderInNode);
                        borderInNode = null;

                        gameOverByOutCircuit();
                        return true;
                    }

                    // Same handling for the outer border.
                    if ((borderOutNode != null && contactPoint.getBody1() == borderOutNode && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == borderOutNode)) {
                        releasedBodies.add(borderOutNode);
                        borderOutNode = null;

                        gameOverByOutCircuit();
                        return true;
                    }

                    // Same handling for the generic border.
                    if ((borderNode != null && contactPoint.getBody1() == borderNode && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == borderNode)) {
                        releasedBodies.add(borderNode);
                        borderNode = null;

                        gameOverByOutCircuit();
                        return true;
                    }

                    // The control line only counts while orderIndications is 1; a touch at any
                    // other time is ignored.
                    if ((controlLineNode1 != null && contactPoint.getBody1() == controlLineNode1 && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == controlLineNode1)) {
                        if (orderIndications == 1) {
                            addPointsScore(Constants.PASS_LINE_CONTROL);

                            try {
                                // removeBody returns true when the body was taken out of the
                                // world, and only then is the field nulled so the next startGame
                                // builds a new line. A failure is ignored and the counter still
                                // advances.
                                if (world.removeBody(controlLineNode1, true))
                                    controlLineNode1 = null;
                            } catch (Exception e) {
                            }

                            // This value unlocks the finish-line check above.
                            orderIndications = 2;
                        }

                        return false;
                    }

                    // Grazing a near cone releases it. On the first touch in this run, it also
                    // shows a floating "+" label with the bonus at the car and adds those points.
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

                    // Touching a fake cone releases it and ends the run as a crash; the contact is
                    // kept.
                    if ((coneNode1 != null && contactPoint.getBody1() == coneNode1 && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == coneNode1)) {
                        releasedBodies.add(coneNode1);
                        coneNode1 = null;

                        gameOverByCrash();
                        return true;
                    }

                    // Same handling for the second fake cone; this branch falls through to the
                    // final return true.
                    if ((coneNode2 != null && contactPoint.getBody1() == coneNode2 && contactPoint.getBody2() == car.carNode) || (contactPoint.getBody1() == car.carNode && contactPoint.getBody2() == coneNode2)) {
                        releasedBodies.add(coneNode2);
                        coneNode2 = null;

                        gameOverByCrash();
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
