/*
 * Sets up and runs one circuit on top of the shared base game. init paints the circuit background
 * and calls startGame, which places two near-cone and cone pairs at the screen's centre x, loads
 * an outer and an inner border body, and installs a fresh dyn4j contact listener. That listener
 * turns each contact between the car and a known body into a game event: crossing the start or
 * finish line, a one-time bonus for touching a near cone, or a lost game for touching a border or
 * a cone. Bodies stay in their fields between runs, so a restart only rebuilds the ones that are
 * null, while the near-cone flags are cleared on every start.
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

public class Circuit0 extends Circuit {
    private static final String TAG = "GymkhanaWatchCircuit0";

    /**
     * borderNode is cleared after the car hits it, so the next startGame loads a new one;
     * borderInNode is loaded once and kept for later runs.
     */
    private Body borderNode = null;
    private Body borderInNode = null;
    /**
     * Each near cone shares its position with one cone: touching a near cone scores, while
     * touching a cone ends the run.
     */
    private Body nearConeNode1 = null;
    private Body nearConeNode2 = null;
    private Body coneNode1 = null;
    private Body coneNode2 = null;

    /**
     * Set once the bonus for the matching near cone has been given, so repeated contacts in the
     * same run score only once.
     */
    private boolean passedNearConeNode1 = false;
    private boolean passedNearConeNode2 = false;

    public Circuit0(Context context, int selectedCircuit, SaveHelper saveHelper, boolean isWear,
                    Loader<Body> loader, TextView speedLabel, TextView scoreLabel, Button closeButton,
                    ImageView coinImageView, TextView bestTime3StarsLabel, TextView bestTime2StarsLabel,
                    TextView bestTime1StarsLabel, GameView gameView, Activity playActivity,
                    Activity levelsActivity, PrivacityHelper privacityHelper) {

        super(context, selectedCircuit, saveHelper, isWear, loader, speedLabel, scoreLabel, closeButton,
                coinImageView, bestTime3StarsLabel, bestTime2StarsLabel, bestTime1StarsLabel,
                gameView, playActivity, levelsActivity, privacityHelper);
    }

    @Override
    public void init() {
        super.init();
        Log.d(TAG, "initCircuit0");

        this.gameView.setBackgroundColor(context.getResources().getColor(R.color.backgroundColorCircuit0));

        // init ends by starting the first run, so a later restart goes through startGame alone.
        startGame();
    }

    @Override
    public void startGame(){

        super.startGame();

        // Cleared on every start so the near-cone bonuses can be earned again in each run.
        passedNearConeNode1 = false;
        passedNearConeNode2 = false;

        // Each body is created only while its field is null, so a restart reuses existing bodies.
        // Example: with centerScreen at (200, 600), near cone 1 and cone 1 both go to (200, 280),
        // and the second pair goes to (200, 130).
        if(nearConeNode1 == null){
            final int originPixelsX = drawUtils.centerScreen.x;
            final int originPixelsY = drawUtils.centerScreen.y - 320;
            nearConeNode1 = drawUtils.addNearCone(originPixelsX, originPixelsY);
        }

        if(nearConeNode2 == null){
            final int originPixelsX = drawUtils.centerScreen.x;
            final int originPixelsY = drawUtils.centerScreen.y - 470;
            nearConeNode2 = drawUtils.addNearCone(originPixelsX, originPixelsY);
        }

        if(coneNode1 == null){
            final int originPixelsX = drawUtils.centerScreen.x;
            final int originPixelsY = drawUtils.centerScreen.y - 320;
            coneNode1 = drawUtils.addFakeCone(originPixelsX, originPixelsY);
        }

        if(coneNode2 == null){
            final int originPixelsX = drawUtils.centerScreen.x;
            final int originPixelsY = drawUtils.centerScreen.y - 470;
            coneNode2 = drawUtils.addFakeCone(originPixelsX, originPixelsY);
        }

        // The outer border is loaded with infinite mass so contacts cannot move it, centred on the
        // screen, painted with the transparent paint and added to the world. A load failure is
        // only printed and leaves borderNode null, so the next startGame tries again.
        if(borderNode == null){
            //add external border
            try {
                borderNode = loader.load("border_generic.png");
                borderNode.setMass(MassType.INFINITE);
                borderNode.translate(drawUtils.centerScreen.x, drawUtils.centerScreen.y);
                borderNode.paint(drawUtils.paintTransparent);
                this.world.addBody(borderNode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same steps for the inner border; because the listener never clears borderInNode, it is
        // loaded only once.
        if(borderInNode == null){
            //add internal border
            try {
                borderInNode = loader.load("circuit0_borders.png");
                borderInNode.setMass(MassType.INFINITE);
                borderInNode.translate(drawUtils.centerScreen.x, drawUtils.centerScreen.y);
                borderInNode.paint(drawUtils.paintTransparent);
                this.world.addBody(borderInNode);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The previous run's listener is removed first; otherwise both listeners would receive
        // each contact and fire every game event twice.
        if(contactListener != null) {
            this.world.removeListener(contactListener);
        }

        // begin returns false for the start line, the finish line and the near cones so the car
        // passes through them, and true for other contacts so the engine keeps processing them.
        contactListener = new ContactListener() {
            @Override
            public boolean begin(ContactPoint contactPoint) {

                // Outside the running mode, contacts are passed on untouched and no game event
                // fires.
                if(mMode != Constants.RUNNING){
                    return true;
                }

                //Check colision with start line
                if( (contactPoint.getBody1() == drawUtils.startLineNode &&
                        contactPoint.getBody2() == car.carNode)
                        ||
                        (contactPoint.getBody1() == car.carNode &&
                                contactPoint.getBody2() == drawUtils.startLineNode)){
                    // Each test accepts the car as either body of the pair, because the contact
                    // point does not fix their order.
                    passStartLine();
                    return false;
                }

                //Check olision with finish line
                if( (contactPoint.getBody1() == drawUtils.finishLineNode &&
                        contactPoint.getBody2() == car.carNode)
                        ||
                        (contactPoint.getBody1() == car.carNode &&
                                contactPoint.getBody2() == drawUtils.finishLineNode)){
                    passFinishLine();
                    return false;
                }

                //Check colision with internal border
                if( (borderInNode != null && contactPoint.getBody1() == borderInNode &&
                        contactPoint.getBody2() == car.carNode)
                        ||
                        (contactPoint.getBody1() == car.carNode &&
                                contactPoint.getBody2() == borderInNode)){
                    // Touching the inner border ends the run; the body stays in the world and in
                    // its field.
                    gameOverByOutCircuit();
                    return true;
                }

                //Check colision with external border
                if( (borderNode != null && contactPoint.getBody1() == borderNode &&
                        contactPoint.getBody2() == car.carNode)
                        ||
                        (contactPoint.getBody1() == car.carNode &&
                                contactPoint.getBody2() == borderNode)){
                    // The outer border is added to releasedBodies and its field is cleared, so
                    // later contacts no longer match it and the next startGame loads a new border.
                    releasedBodies.add(borderNode);
                    borderNode = null;
                    gameOverByOutCircuit();
                    return true;
                }

                //Check near cone 1
                if( (nearConeNode1 != null && contactPoint.getBody1() == nearConeNode1 &&
                        contactPoint.getBody2() == car.carNode)
                        ||
                        (contactPoint.getBody1() == car.carNode &&
                                contactPoint.getBody2() == nearConeNode1)){

                    // Only the first contact with this near cone in a run shows the floating bonus
                    // text at the car and adds PASS_NEAR_OBJECT to the score.
                    if(passedNearConeNode1 == false) {
                        EffectsHelper.addTmpBonusScore(world, true, car.getPlayerBodyPosition(), "+" + Constants.PASS_NEAR_OBJECT);
                        addPointsScore(Constants.PASS_NEAR_OBJECT);
                        passedNearConeNode1 = true;
                    }
                    return false;
                }

                //Check near cone 2
                if( (nearConeNode2 != null && contactPoint.getBody1() == nearConeNode2 &&
                        contactPoint.getBody2() == car.carNode)
                        ||
                        (contactPoint.getBody1() == car.carNode &&
                                contactPoint.getBody2() == nearConeNode2)){

                    if(passedNearConeNode2 == false) {
                        EffectsHelper.addTmpBonusScore(world, true, car.getPlayerBodyPosition(), "+" + Constants.PASS_NEAR_OBJECT);
                        addPointsScore(Constants.PASS_NEAR_OBJECT);
                        passedNearConeNode2 = true;
                    }
                    return false;
                }

                if( (coneNode1 != null && contactPoint.getBody1() == coneNode1 &&
                        contactPoint.getBody2() == car.carNode)
                        ||
                        (contactPoint.getBody1() == car.carNode &&
                                contactPoint.getBody2() == coneNode1)){
                    // Touching a cone ends the run as a crash; the cone body is kept for the next
                    // run.
                    gameOverByCrash();
                    return true;
                }

                if( (coneNode2 != null && contactPoint.getBody1() == coneNode2 &&
                        contactPoint.getBody2() == car.carNode)
                        ||
                        (contactPoint.getBody1() == car.carNode &&
                                contactPoint.getBody2() == coneNode2)){
                    // With no return here, the method falls through to the final return true, the
                    // same result as for the first cone.
                    gameOverByCrash();
                }

                return true;
            }

            @Override
            public boolean persist(PersistedContactPoint persistedContactPoint) {
                return true;
            }

            @Override
            public void end(ContactPoint contactPoint) {

            }

            @Override
            public void sensed(ContactPoint contactPoint) {

            }

            @Override
            public boolean preSolve(ContactPoint contactPoint) {
                return false;
            }

            @Override
            public void postSolve(SolvedContactPoint solvedContactPoint) {

                Log.d(TAG, "POSTSOLVE");
            }
        };

        // The new listener is registered and the world is flagged for an update before the circuit
        // and car are switched to running.
        this.world.addListener(contactListener);
        this.world.setUpdateRequired(true);

        // begin reacts only while mMode is RUNNING, and the mode is set here, after all bodies and
        // the listener are in place.
        this.setMode(Constants.RUNNING);
        this.car.setPlayerState(Constants.RUNNING);
        this.car.showSmokeCar(world);

    }

    /**
     * Ends the run when the car leaves the track. It plays the crash sound, stores this circuit as
     * the last one played, then passes the out-of-circuit message to lostGame.
     */
    public void gameOverByOutCircuit(){
        Log.d(TAG, "gameOverByOutCircuit");
        this.soundUtils.playCrashSound();
        saveHelper.setLastCircuitPlayed(selectedCircuit);
        super.lostGame(context.getString(R.string.out_circuit));
    }

    /**
     * Same sequence as gameOverByOutCircuit but with the crash message; the listener calls it for
     * contacts with either cone.
     */
    public void gameOverByCrash(){
        Log.d(TAG, "gameOverByCrash");
        this.soundUtils.playCrashSound();
        saveHelper.setLastCircuitPlayed(selectedCircuit);
        super.lostGame(context.getString(R.string.crash));
    }
}
