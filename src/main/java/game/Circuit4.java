/*
 * Runs one circuit level on top of the shared Circuit base. startGame places two bonus cones and
 * two crash cones at offsets from the screen centre, loads three immovable border bodies from
 * images, and installs a dyn4j contact listener that turns car contacts into game events. Start
 * and finish gates call the base lap methods, a border hit ends the run as out of circuit, a crash
 * cone ends it as a crash, and the first touch of each near cone in a run awards bonus points.
 * Bodies stay in fields across restarts, and one is rebuilt only after a contact has nulled its
 * field and queued it on releasedBodies.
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

public class Circuit4 extends Circuit {

    private static final String TAG = "GymkhanaWatchCircuit4";

    //Nodes
    private Body borderInNode = null, borderOutNode = null, borderNode = null;
    /**
     * A null body field means the body was never built or was handed to releasedBodies by the
     * listener, and startGame rebuilds only the null ones. Touching a nearConeNode awards a bonus,
     * and touching a coneNode ends the run.
     */
    private Body nearConeNode1 = null, nearConeNode2 = null, coneNode1 = null, coneNode2 = null;

    /**
     * Per-run guards that let each near cone pay Constants.PASS_NEAR_OBJECT at most once between
     * calls to startGame. begin sets them and startGame clears them.
     */
    private boolean passedNearConeNode1 = false, passedNearConeNode2 = false;

    /**
     * Hands every collaborator straight to Circuit. No level bodies exist until init or startGame
     * runs.
     */
    public Circuit4(Context context, int selectedCircuit, SaveHelper saveHelper, boolean isWear, Loader<Body> loader, TextView speedLabel, TextView scoreLabel, Button closeButton, ImageView coinImageView, TextView bestTime3StarsLabel, TextView bestTime2StarsLabel, TextView bestTime1StarsLabel, GameView gameView, Activity playActivity, Activity levelsActivity, PrivacityHelper privacityHelper) {
        super(context, selectedCircuit, saveHelper, isWear, loader, speedLabel, scoreLabel, closeButton, coinImageView, bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel, gameView, playActivity, levelsActivity, privacityHelper);
    }

    @Override
    public void init() {
        // The base init runs before the background colour is set and before startGame, so init
        // always ends with a started game.
        super.init();
        Log.d(TAG, "initCircuit4");
        gameView.setBackgroundColor(context.getResources().getColor(R.color.backgroundColorCircuit4));
        startGame();
    }

    @Override
    public void startGame() {
        // The base startGame runs first, and the level bodies and listener are added after it.
        super.startGame();

        // Cleared on every start so that each near cone's bonus can be earned again in the new
        // run.
        passedNearConeNode1 = false;
        passedNearConeNode2 = false;

        // Built only when null, so a restart reuses a cone that was never touched. With
        // centerScreen at (500, 500) this cone sits at (500, 80).
        if(nearConeNode1 == null){
            int x = (drawUtils.centerScreen.x);
            int y = (drawUtils.centerScreen.y - 420);
            nearConeNode1 = drawUtils.addNearCone(x, y);
        }

        if(nearConeNode2 == null){
            int x = (drawUtils.centerScreen.x+225);
            int y = (drawUtils.centerScreen.y + 325);
            nearConeNode2 = drawUtils.addNearCone(x, y);
        }

        // Each crash cone is placed at the same point as the matching near cone, so each spot
        // holds a bonus body from addNearCone and a crash body from addFakeCone.
        if(coneNode1 == null){
            int x = (drawUtils.centerScreen.x);
            int y = (drawUtils.centerScreen.y - 420);
            coneNode1 = drawUtils.addFakeCone(x, y);
        }

        // With centerScreen at (500, 500), both nearConeNode2 and coneNode2 land at (725, 825).
        if(coneNode2 == null){
            int x = (drawUtils.centerScreen.x+225);
            int y = (drawUtils.centerScreen.y + 325);
            coneNode2 = drawUtils.addFakeCone(x, y);
        }


        // Infinite mass keeps contacts from moving the border, and it is shifted by centerScreen
        // before joining the world. If loader.load throws, only the stack trace is printed, the
        // field stays null, and the next startGame tries the load again.
        if(borderInNode == null) {
            try {
                //Border in node
                borderInNode = loader.load("level_4_border_in.png");
                borderInNode.setMass(MassType.INFINITE);
                borderInNode.translate(drawUtils.centerScreen.x, drawUtils.centerScreen.y);
                borderInNode.paint(drawUtils.paintTransparent);
                world.addBody(borderInNode);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Built the same way as the inner border, from the level's outer border image.
        if(borderOutNode == null) {
            try {
                //Border out node
                borderOutNode = loader.load("level_4_border_out.png");
                borderOutNode.setMass(MassType.INFINITE);
                borderOutNode.translate(drawUtils.centerScreen.x, drawUtils.centerScreen.y);
                borderOutNode.paint(drawUtils.paintTransparent);
                world.addBody(borderOutNode);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A third border, loaded from the generic image shared by name with other levels and
        // placed the same way.
        if(borderNode == null) {
            try {
                //Generic border node
                borderNode = loader.load("border_generic.png");
                borderNode.setMass(MassType.INFINITE);
                borderNode.translate(drawUtils.centerScreen.x, drawUtils.centerScreen.y);
                borderNode.paint(drawUtils.paintTransparent);
                world.addBody(borderNode);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // startGame can run many times on the same world, so the old listener is removed first.
        // Otherwise each earlier listener would keep reacting to contacts as well.
        if (contactListener != null)
            world.removeListener(contactListener);

        // Every branch tests both body orders because dyn4j may report the car as body 1 or body
        // 2. In begin, returning false disables that contact, so the car passes through gates and
        // near cones, while returning true leaves normal processing in place.
        contactListener = new ContactListener() {
            @Override
            public boolean begin(ContactPoint contactPoint) {
                try {

                    // Outside RUNNING, every contact is left untouched. Nothing scores or ends the
                    // game until setMode(RUNNING) at the end of startGame, or after a loss has
                    // changed the mode.
                    if (mMode != Constants.RUNNING) {
                        return true;
                    }



                    //Check if car passes line start Gate
                    if ((car.carNode != null && contactPoint.getBody1() == drawUtils.startLineNode &&
                            contactPoint.getBody2() == car.carNode)
                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == drawUtils.startLineNode)) {

                        // The gates are tested before the borders and cones, and they return false
                        // so the car drives through the line body.
                        passStartLine();
                        return false;
                    }
                    //Check if car passes line finish Gate
                    else if ((car.carNode != null && contactPoint.getBody1() == drawUtils.finishLineNode &&
                            contactPoint.getBody2() == car.carNode)

                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == drawUtils.finishLineNode)) {

                        passFinishLine();
                        return false;
                    }

                    //BorderIn
                    if ((borderInNode != null && contactPoint.getBody1() == borderInNode &&
                            contactPoint.getBody2() == car.carNode)

                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == borderInNode)) {

                        // The touched border is queued on releasedBodies and its field is nulled.
                        // This stops it matching again and makes the next startGame load a new
                        // one.
                        releasedBodies.add(borderInNode);
                        borderInNode = null;
                        gameOverByOutCircuit();
                        return true;
                    }


                    //BorderOut
                    if ((borderOutNode != null && contactPoint.getBody1() == borderOutNode &&
                            contactPoint.getBody2() == car.carNode)

                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == borderOutNode)) {

                        releasedBodies.add(borderOutNode);
                        borderOutNode = null;
                        gameOverByOutCircuit();
                        return true;
                    }


                    //Border
                    if ((borderNode != null && contactPoint.getBody1() == borderNode &&
                            contactPoint.getBody2() == car.carNode)

                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == borderNode)) {

                        releasedBodies.add(borderNode);
                        borderNode = null;
                        gameOverByOutCircuit();
                        return true;
                    }


                    //nearConeNode1
                    if ((nearConeNode1 != null && contactPoint.getBody1() == nearConeNode1 &&
                            contactPoint.getBody2() == car.carNode)
                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == nearConeNode1)) {

                        // The near cone is released on its first contact. The flag then pays the
                        // bonus at most once per run: a floating "+PASS_NEAR_OBJECT" at the car
                        // and the same amount added to the score.
                        releasedBodies.add(nearConeNode1);
                        nearConeNode1 = null;

                        if(!passedNearConeNode1){
                            EffectsHelper.addTmpBonusScore(world, true, car.getPlayerBodyPosition(), "+" + Constants.PASS_NEAR_OBJECT);
                            addPointsScore(Constants.PASS_NEAR_OBJECT);
                            passedNearConeNode1 = true;
                        }

                        return false;
                    }

                    //nearConeNode2
                    if ((nearConeNode2 != null && contactPoint.getBody1() == nearConeNode2 &&
                            contactPoint.getBody2() == car.carNode)
                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == nearConeNode2)) {

                        releasedBodies.add(nearConeNode2);
                        nearConeNode2 = null;

                        if(!passedNearConeNode2){
                            EffectsHelper.addTmpBonusScore(world, true, car.getPlayerBodyPosition(), "+" + Constants.PASS_NEAR_OBJECT);
                            addPointsScore(Constants.PASS_NEAR_OBJECT);
                            passedNearConeNode2 = true;
                        }

                        return false;
                    }

                    //ConeNode1
                    if ((coneNode1 != null && contactPoint.getBody1() == coneNode1 &&
                            contactPoint.getBody2() == car.carNode)

                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == coneNode1)) {

                        // Touching a crash cone releases that cone and ends the run through
                        // gameOverByCrash.
                        releasedBodies.add(coneNode1);
                        coneNode1 = null;
                        gameOverByCrash();
                        return true;
                    }

                    //ConeNode2
                    if ((coneNode2 != null && contactPoint.getBody1() == coneNode2 &&
                            contactPoint.getBody2() == car.carNode)

                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == coneNode2)) {

                        // Same handling as coneNode1. After gameOverByCrash, control falls through
                        // to the final return true.
                        releasedBodies.add(coneNode2);
                        coneNode2 = null;
                        gameOverByCrash();
                    }



                } catch (Exception e) {
                    //Errors while handling a contact are ignored
                }




                // Reached when no branch returned, including contacts without the car and contacts
                // whose handling threw, so dyn4j processes the contact normally.
                return true;
            }

            @Override
            public void end(ContactPoint contactPoint) {
                return;
            }

            @Override
            public void sensed(ContactPoint contactPoint) {
                return;
            }

            @Override
            public boolean persist(PersistedContactPoint persistedContactPoint) {
                return true;
            }

            @Override
            public boolean preSolve(ContactPoint contactPoint) {
                // Returning false from preSolve tells dyn4j not to solve the contact, so no
                // collision response is applied to any contact reported to this listener.
                return false;
            }

            @Override
            public void postSolve(SolvedContactPoint solvedContactPoint) {
                Log.d(TAG, "POSTSOLVE");
                return;
            }
        };



        world.addListener(contactListener);

        // Marks the world for a collision update before its next step, since bodies and a listener
        // were just added.
        world.setUpdateRequired(true);

        // RUNNING is set only after the listener is attached, so begin starts reacting once the
        // level is fully built.
        setMode(Constants.RUNNING);
        car.setPlayerState(Constants.RUNNING);
        car.showSmokeCar(world);
    }

    /**
     * Ends the run after a border contact. It plays the crash sound, saves selectedCircuit as the
     * last circuit played, then calls lostGame with the out_circuit text.
     */
    public void gameOverByOutCircuit(){
        Log.d(TAG, "gameOverByOutCircuit");
        soundUtils.playCrashSound();
        saveHelper.setLastCircuitPlayed(selectedCircuit);
        lostGame(context.getString(R.string.out_circuit));
    }

    /**
     * Takes the same steps as gameOverByOutCircuit but passes the crash text. Crash cones trigger
     * it.
     */
    public void gameOverByCrash(){
        Log.d(TAG, "gameOverByCrash");
        soundUtils.playCrashSound();
        saveHelper.setLastCircuitPlayed(selectedCircuit);
        lostGame(context.getString(R.string.crash));
    }
}
