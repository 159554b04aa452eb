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

public class Circuit1 extends Circuit {
    private static final String TAG = "GymkhanaWatchCircuit1";

    /**
     * These fields keep their bodies between runs; each field the listener clears is recreated by
     * the next startGame.
     */
    private Body borderNode = null;
    private Body nearConeNode1 = null;
    private Body nearConeNode2 = null;
    private Body coneNode1 = null;
    private Body coneNode2 = null;

    /**
     * Lines that must be crossed in order before the finish line counts; each one is removed from
     * the world once it is crossed in sequence.
     */
    private Body controlLineNode1 = null;
    private Body controlLineNode2 = null;

    /**
     * Guard the near-cone bonus so it is given once per run; startGame resets both.
     */
    private boolean passedNearConeNode1 = false;
    private boolean passedNearConeNode2 = false;

    // Next control line the car must cross: 1, 2, then 3 allows finishing
    int orderIndications = 0;

    public Circuit1(Context context, int selectedCircuit, SaveHelper saveHelper, boolean isWear,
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
        Log.d(TAG, "initCircuit1");

        // init ends by starting the first run, so a later restart goes through startGame alone.
        this.gameView.setBackgroundColor(context.getResources().getColor(R.color.backgroundColorCircuit1));

        startGame();
    }

    @Override
    public void startGame(){

        super.startGame();

        passedNearConeNode1 = false;
        passedNearConeNode2 = false;

        // The sequence restarts at the first control line on each run, so progress from a lost run
        // does not carry over.
        orderIndications = 1;

        // Bodies are created only while null. Example: with centerScreen at (200, 600), near cone
        // 1 and cone 1 sit at (200, 760), and near cone 2 and cone 2 sit at (200, 430).
        if(nearConeNode1 == null){
            final int originPixelsX = drawUtils.centerScreen.x;
            final int originPixelsY = drawUtils.centerScreen.y + 160;
            nearConeNode1 = drawUtils.addNearCone(originPixelsX, originPixelsY);
        }

        if(nearConeNode2 == null){
            final int originPixelsX = drawUtils.centerScreen.x;
            final int originPixelsY = drawUtils.centerScreen.y - 170;
            nearConeNode2 = drawUtils.addNearCone(originPixelsX, originPixelsY);
        }

        if(coneNode1 == null){
            final int originPixelsX = drawUtils.centerScreen.x;
            final int originPixelsY = drawUtils.centerScreen.y + 160;
            coneNode1 = drawUtils.addFakeCone(originPixelsX, originPixelsY);
        }

        if(coneNode2 == null){
            final int originPixelsX = drawUtils.centerScreen.x;
            final int originPixelsY = drawUtils.centerScreen.y - 170;
            coneNode2 = drawUtils.addFakeCone(originPixelsX, originPixelsY);
        }

        if(controlLineNode1 == null){
            final int originPixelsX = drawUtils.centerScreen.x;
            final int originPixelsY = drawUtils.centerScreen.y;
            controlLineNode1 = drawUtils.addControlLine(originPixelsX, originPixelsY, 5, 275);
        }

        if(controlLineNode2 == null){
            final int originPixelsX = drawUtils.centerScreen.x;
            final int originPixelsY = drawUtils.centerScreen.y - 350;
            controlLineNode2 = drawUtils.addControlLine(originPixelsX, originPixelsY, 5, 350);
        }

        // The border has infinite mass so the car cannot push it. A load failure is only printed
        // and leaves the field null, so the next startGame tries again.
        if(borderNode == null){
            //add border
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

        // The previous run's listener is removed before the new one is built; otherwise each
        // contact would be handled twice.
        if(contactListener != null) {
            this.world.removeListener(contactListener);
        }

        // begin returns false for lines and near cones so the car passes through them, and true
        // for borders, cones and unmatched contacts so the engine keeps processing them.
        contactListener = new ContactListener() {
            @Override
            public boolean begin(ContactPoint contactPoint) {

                // Any exception inside the checks is swallowed, and begin then falls back to
                // returning true.
                try{

                    // Outside the running mode, contacts are passed on untouched and no game event
                    // fires.
                    if (mMode != Constants.RUNNING) {
                        return true;
                    }

                    //Check colision with start line
                    if ( (car.carNode != null && contactPoint.getBody1() == drawUtils.startLineNode &&
                            contactPoint.getBody2() == car.carNode)
                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == drawUtils.startLineNode)) {
                        // Each test accepts the car as either body of the pair, because the
                        // contact point does not fix their order.
                        passStartLine();
                        return false;
                    }

                    //Check colision with finish line
                    if ( (car.carNode != null && contactPoint.getBody1() == drawUtils.finishLineNode &&
                            contactPoint.getBody2() == car.carNode)
                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == drawUtils.finishLineNode)) {

                        // The finish counts only after both control lines. For example, reaching
                        // it while orderIndications is still 2 returns false without ending the
                        // lap, and the car simply drives through.
                        if (orderIndications == 3) {
                            passFinishLine();
                        }
                        return false;
                    }

                    //Check colision with border
                    if ((borderNode != null && contactPoint.getBody1() == borderNode &&
                            contactPoint.getBody2() == car.carNode)
                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == borderNode)) {
                        // The border is added to releasedBodies and its field is cleared, so later
                        // contacts no longer match it and the next startGame loads a new one.
                        releasedBodies.add(borderNode);
                        borderNode = null;
                        gameOverByOutCircuit();
                        return true;
                    }

                    //Check colision near cone 1
                    if ((nearConeNode1 != null && contactPoint.getBody1() == nearConeNode1 &&
                            contactPoint.getBody2() == car.carNode)
                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == nearConeNode1)) {

                        // The near cone is released on first touch and its field cleared, so it
                        // cannot match again in this run; the next startGame places a new one.
                        releasedBodies.add(nearConeNode1);
                        nearConeNode1 = null;

                        // Shows the floating bonus text at the car's position and adds
                        // PASS_NEAR_OBJECT to the score.
                        if (passedNearConeNode1 == false) {
                            EffectsHelper.addTmpBonusScore(world, true, car.getPlayerBodyPosition(), "+" + Constants.PASS_NEAR_OBJECT);
                            addPointsScore(Constants.PASS_NEAR_OBJECT);
                            passedNearConeNode1 = true;
                        }

                        return false;
                    }

                    //Check colision near cone 2
                    if ((nearConeNode2 != null && contactPoint.getBody1() == nearConeNode2 &&
                            contactPoint.getBody2() == car.carNode)
                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == nearConeNode2)) {

                        releasedBodies.add(nearConeNode2);
                        nearConeNode2 = null;

                        if (passedNearConeNode2 == false) {
                            EffectsHelper.addTmpBonusScore(world, true, car.getPlayerBodyPosition(), "+" + Constants.PASS_NEAR_OBJECT);
                            addPointsScore(Constants.PASS_NEAR_OBJECT);
                            passedNearConeNode2 = true;
                        }
                        return false;
                    }

                    if ((coneNode1 != null && contactPoint.getBody1() == coneNode1 &&
                            contactPoint.getBody2() == car.carNode)
                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == coneNode1)) {
                        // The cone is released before the game ends, so a restart finds the field
                        // null and places a fresh cone.
                        releasedBodies.add(coneNode1);
                        coneNode1 = null;
                        gameOverByCrash();
                        return true;
                    }

                    if ((coneNode2 != null && contactPoint.getBody1() == coneNode2 &&
                            contactPoint.getBody2() == car.carNode)
                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == coneNode2)) {
                        releasedBodies.add(coneNode2);
                        coneNode2 = null;
                        gameOverByCrash();
                        return true;
                    }

                    if ((controlLineNode1 != null && contactPoint.getBody1() == controlLineNode1 &&
                            contactPoint.getBody2() == car.carNode)
                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == controlLineNode1)) {

                        // The line counts only when it is the next one expected; crossing it out
                        // of order returns false and changes nothing. Example: at 1 this adds
                        // PASS_LINE_CONTROL and moves the sequence to 2.
                        if (orderIndications == 1) {
                            addPointsScore(Constants.PASS_LINE_CONTROL);

                            try {
                                // The field is cleared only when removeBody reports success. A
                                // failure or an exception leaves the body in place, and later
                                // contacts with it are ignored because orderIndications has
                                // already moved on.
                                if (world.removeBody(controlLineNode1, true)) {
                                    controlLineNode1 = null;
                                }
                            } catch (Exception e) {
                            }

                            orderIndications = 2;
                        }
                        return false;
                    }

                    if ((controlLineNode2 != null && contactPoint.getBody1() == controlLineNode2 &&
                            contactPoint.getBody2() == car.carNode)
                            ||
                            (contactPoint.getBody1() == car.carNode &&
                                    contactPoint.getBody2() == controlLineNode2)) {
                        if (orderIndications == 2) {
                            addPointsScore(Constants.PASS_LINE_CONTROL);

                            try {
                                if (world.removeBody(controlLineNode2, true)) {
                                    controlLineNode2 = null;
                                }
                            } catch (Exception e) {
                            }

                            orderIndications = 3;
                        }
                        return false;
                    }
                }catch (Exception e){}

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
     * Ends the run when the car hits the border. It plays the crash sound, stores this circuit as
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
