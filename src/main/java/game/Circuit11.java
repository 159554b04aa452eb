/*
 * Builds and runs circuit 11 using the shared Circuit machinery. It places two bonus zones, each
 * centred on a crash cone, plus inner, outer and generic border bodies around the screen centre.
 * It then registers a dyn4j contact listener that turns car contacts into scoring, lap events or a
 * game over. init performs the base setup and starts the first run; startGame handles each run and
 * recreates only the bodies that were cleared after being touched. Both game-over paths end in the
 * inherited lostGame with a message.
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

public class Circuit11 extends Circuit {
    private static final String TAG = "GymkhanaWatchCircuit11";

    /**
     * A null field means the body must be built on the next startGame. begin sets a field to null
     * after the car touches that body and adds the body to releasedBodies.
     */
    private Body borderInNode = null;
    private Body borderOutNode = null;
    private Body borderNode = null;
    private Body nearConeNode1 = null;
    private Body nearConeNode2 = null;
    private Body coneNode1 = null;
    private Body coneNode2 = null;

    /**
     * Make sure each bonus zone scores only once per run; reset at the start of every run.
     */
    private boolean passedNearConeNode1 = false, passedNearConeNode2 = false;

    public Circuit11(Context context, int selectedCircuit, SaveHelper saveHelper, boolean isWear, Loader<Body> loader, TextView speedLabel, TextView scoreLabel,
                     Button closeButton, ImageView coinImageView, TextView bestTime3StarsLabel, TextView bestTime2StarsLabel, TextView bestTime1StarsLabel,
                     GameView gameView, Activity playActivity, Activity levelsActivity, PrivacityHelper privacityHelper) {
        super(context, selectedCircuit, saveHelper, isWear, loader, speedLabel, scoreLabel, closeButton, coinImageView, bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel, gameView, playActivity, levelsActivity, privacityHelper);
    }

    /**
     * Base init must come first, since it supplies the view, context and helpers used here;
     * startGame is then called directly, so there is no separate start step.
     */
    public void init(){
        super.init();

        Log.d(TAG, "initCircuit11");
        gameView.setBackgroundColor(context.getResources().getColor(R.color.backgroundColorCircuit11));

        startGame();
    }

    public void startGame() {
        // The base class prepares the world, car and drawUtils before this layout is added. Both
        // bonus flags are cleared so a restarted run can earn them again.
        super.startGame();

        passedNearConeNode1 = false;
        passedNearConeNode2 = false;

        // The first bonus zone and crash cone share (centre.x + 350, centre.y + 210), which for a
        // centre of (200, 200) is (550, 410). The second pair shares (centre.x - 180, centre.y -
        // 275), which is (20, -75).
        if (nearConeNode1 == null) {
            int x = drawUtils.centerScreen.x + 350;
            int y = drawUtils.centerScreen.y + 210;

            nearConeNode1 = drawUtils.addNearCone(x, y);
        }

        if (nearConeNode2 == null) {
            int x = drawUtils.centerScreen.x - 180;
            int y = drawUtils.centerScreen.y - 275;

            nearConeNode2 = drawUtils.addNearCone(x, y);
        }

        if (coneNode1 == null) {
            int x = drawUtils.centerScreen.x + 350;
            int y = drawUtils.centerScreen.y + 210;

            coneNode1 = drawUtils.addFakeCone(x, y);
        }

        if (coneNode2 == null) {
            int x = drawUtils.centerScreen.x - 180;
            int y = drawUtils.centerScreen.y - 275;

            coneNode2 = drawUtils.addFakeCone(x, y);
        }

        // Each border is an image-shaped static body, made immovable by infinite mass and drawn
        // with the transparent paint. The inner border sits 10 right of centre, the outer border 5
        // right, and the generic border on the centre. A load failure is only printed, and the
        // null field makes the next startGame retry.
        if (borderInNode == null) {
            try {
                borderInNode = loader.load("level_11_border_in.png");
                borderInNode.setMass(MassType.INFINITE);
                borderInNode.translate(drawUtils.centerScreen.x + 10, drawUtils.centerScreen.y);
                borderInNode.paint(drawUtils.paintTransparent);
                world.addBody(borderInNode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (borderOutNode == null) {
            try {
                borderOutNode = loader.load("level_11_border_out.png");
                borderOutNode.setMass(MassType.INFINITE);
                borderOutNode.translate(drawUtils.centerScreen.x + 5, drawUtils.centerScreen.y);
                borderOutNode.paint(drawUtils.paintTransparent);
                world.addBody(borderOutNode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (borderNode == null) {
            try {
                borderNode = loader.load("border_generic.png");
                borderNode.setMass(MassType.INFINITE);
                borderNode.translate(drawUtils.centerScreen.x, drawUtils.centerScreen.y);
                borderNode.paint(drawUtils.paintTransparent);
                world.addBody(borderNode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only one listener may be active, otherwise a restart would leave the old one scoring and
        // ending the game alongside the new one.
        if (contactListener != null)
            world.removeListener(contactListener);

        contactListener = new ContactListener() {

            @Override
            public boolean begin(ContactPoint point) {
                // The first matching test decides the result. The car may appear as body1 or
                // body2, so every test checks both pairings.
                try {
                    // Outside RUNNING no game rules apply, so a game over cannot be triggered
                    // twice by later contacts.
                    if (mMode != Constants.RUNNING)
                        return true;

                    //Check contact start line
                    if ((car.carNode != null && point.getBody1() == drawUtils.startLineNode && point.getBody2() == car.carNode) ||
                            (point.getBody1() == car.carNode && point.getBody2() == drawUtils.startLineNode)) {
                        // Start and finish contacts return false so dyn4j discards them and the
                        // lines never block the car.
                        passStartLine();

                        return false;
                    }

                    //Check contact finish line
                    if ((car.carNode != null && point.getBody1() == drawUtils.finishLineNode && point.getBody2() == car.carNode) ||
                            (point.getBody1() == car.carNode && point.getBody2() == drawUtils.finishLineNode)) {
                        passFinishLine();

                        return false;
                    }

                    //Check contact circuit border in
                    if ((borderInNode != null && point.getBody1() == borderInNode && point.getBody2() == car.carNode) ||
                            ((point.getBody1() == car.carNode && point.getBody2() == borderInNode))) {
                        // Clearing the field before ending the game stops this border from
                        // matching again in the same run. A true return lets the contact stand.
                        releasedBodies.add(borderInNode);
                        borderInNode = null;

                        gameOverByOutCircuit();

                        return true;
                    }

                    //Check contact circuit border out
                    if ((borderOutNode != null && point.getBody1() == borderOutNode && point.getBody2() == car.carNode) ||
                            ((point.getBody1() == car.carNode && point.getBody2() == borderOutNode))) {
                        releasedBodies.add(borderOutNode);
                        borderOutNode = null;

                        gameOverByOutCircuit();

                        return true;
                    }

                    //Check contact circuit border generic
                    if ((borderNode != null && point.getBody1() == borderNode && point.getBody2() == car.carNode) ||
                            ((point.getBody1() == car.carNode && point.getBody2() == borderNode))) {
                        releasedBodies.add(borderNode);
                        borderNode = null;

                        gameOverByOutCircuit();

                        return true;
                    }

                    //Check contact near cone node 1
                    if ((nearConeNode1 != null && point.getBody1() == nearConeNode1 && point.getBody2() == car.carNode) ||
                            ((point.getBody1() == car.carNode && point.getBody2() == nearConeNode1))) {
                        // The bonus adds Constants.PASS_NEAR_OBJECT to the score and shows the
                        // same value at the car's position. The flag and the nulled field both
                        // keep it to a single payout.
                        releasedBodies.add(nearConeNode1);
                        nearConeNode1 = null;

                        if (!passedNearConeNode1) {
                            EffectsHelper.addTmpBonusScore(world, true, car.getPlayerBodyPosition(), "+" + Constants.PASS_NEAR_OBJECT);
                            addPointsScore(Constants.PASS_NEAR_OBJECT);
                            passedNearConeNode1 = true;
                        }

                        return false;
                    }

                    //Check contact near cone node 2
                    if ((nearConeNode2 != null && point.getBody1() == nearConeNode2 && point.getBody2() == car.carNode) ||
                            ((point.getBody1() == car.carNode && point.getBody2() == nearConeNode2))) {
                        releasedBodies.add(nearConeNode2);
                        nearConeNode2 = null;

                        if (!passedNearConeNode2) {
                            EffectsHelper.addTmpBonusScore(world, true, car.getPlayerBodyPosition(), "+" + Constants.PASS_NEAR_OBJECT);
                            addPointsScore(Constants.PASS_NEAR_OBJECT);
                            passedNearConeNode2 = true;
                        }

                        return false;
                    }

                    //Check contact cone node 1
                    if ((coneNode1 != null && point.getBody1() == coneNode1 && point.getBody2() == car.carNode) ||
                            ((point.getBody1() == car.carNode && point.getBody2() == coneNode1))) {
                        // A crash cone ends the run as a crash, and its field is cleared so
                        // startGame creates a new cone next time.
                        releasedBodies.add(coneNode1);
                        coneNode1 = null;

                        gameOverByCrash();

                        return true;
                    }

                    //Check contact cone node 2
                    if ((coneNode2 != null && point.getBody1() == coneNode2 && point.getBody2() == car.carNode) ||
                            ((point.getBody1() == car.carNode && point.getBody2() == coneNode2))) {
                        releasedBodies.add(coneNode2);
                        coneNode2 = null;

                        gameOverByCrash();

                        return true;
                    }
                } catch (Exception e) {
                }

                // Any contact not matched above, or one whose checks threw, ends up here and is
                // allowed to proceed.
                return true;
            }

            @Override
            public boolean persist(PersistedContactPoint point) {
                return true;
            }

            @Override
            public void end(ContactPoint point) {
            }

            @Override
            public void sensed(ContactPoint point) {
            }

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

        // Forces a world update so the newly added bodies are included from the next step.
        world.setUpdateRequired(true);

        // RUNNING is set only after the listener is in place, so contacts from the very first step
        // are checked.
        setMode(Constants.RUNNING);

        car.setPlayerState(Constants.RUNNING);
        car.showSmokeCar(world);
    }

    /**
     * Plays the crash sound and records circuit 11 as last played before lostGame shows the
     * out-of-circuit message.
     */
    public void gameOverByOutCircuit() {
        Log.d(TAG, "gameOverByOutCircuit");

        soundUtils.playCrashSound();

        saveHelper.setLastCircuitPlayed(selectedCircuit);

        lostGame(context.getString(R.string.out_circuit));
    }

    /**
     * Follows the same order as gameOverByOutCircuit; only the crash message passed to lostGame
     * differs.
     */
    public void gameOverByCrash() {
        Log.d(TAG, "gameOverByCrash");

        soundUtils.playCrashSound();

        saveHelper.setLastCircuitPlayed(selectedCircuit);

        lostGame(context.getString(R.string.crash));
    }
}
