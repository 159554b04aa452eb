/*
 * Sets up and runs one track level by placing cone and border bodies at fixed offsets from the
 * screen centre in the dyn4j world and listening for the car touching them. The contact listener
 * turns car contacts into game events. Crossing the start or finish line calls the inherited
 * timing hooks, a near-cone zone awards a one-time bonus, and a cone or a border ends the run
 * through gameOverByCrash or gameOverByOutCircuit. A body the car has hit is queued in
 * releasedBodies and its field is set to null, so the next startGame call rebuilds it. init sets
 * the background and then calls startGame, and startGame can be called again to restart.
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

/**
 * Relies on members inherited from Circuit (world, car, drawUtils, loader, releasedBodies, mMode,
 * contactListener), which the base init and startGame are expected to prepare.
 */
public class Circuit8 extends Circuit {

    private static final String TAG = "GymkhanaWatchCircuit8";

    /**
     * Each obstacle field stays null until startGame creates it, and it is set back to null once
     * the car touches that body. This disarms its listener branch for the rest of the run and
     * makes the next startGame rebuild it.
     */
    private Body borderInNode = null;
    private Body borderOutNode = null;
    private Body borderNode = null;
    /**
     * Near-cone zones share their coordinates with the matching fake cones: on the centre column,
     * 425 above and 465 below the centre.
     */
    private Body nearConeNode1 = null;
    private Body nearConeNode2 = null;
    /**
     * Fake cones are the obstacles, and touching either one ends the run as a crash.
     */
    private Body coneNode1 = null;
    private Body coneNode2 = null;

    /**
     * These flags let each near-cone bonus be added at most once per run, and startGame clears
     * them before placing bodies.
     */
    private boolean passedNearConeNode1 = false;
    private boolean passedNearConeNode2 = false;

    public Circuit8(Context context,
                    int selectedCircuit,
                    SaveHelper saveHelper,
                    boolean isWear,
                    Loader<Body> loader,
                    TextView speedLabel,
                    TextView scoreLabel,
                    Button closeButton,
                    ImageView coinImageView,
                    TextView bestTime3StarsLabel,
                    TextView bestTime2StarsLabel,
                    TextView bestTime1StarsLabel,
                    GameView gameView,
                    Activity playActivity,
                    Activity levelsActivity,
                    PrivacityHelper privacityHelper){

        super(context,
                selectedCircuit,
                saveHelper,
                isWear,
                loader,
                speedLabel,
                scoreLabel,
                closeButton,
                coinImageView,
                bestTime3StarsLabel,
                bestTime2StarsLabel,
                bestTime1StarsLabel,
                gameView,
                playActivity,
                levelsActivity,
                privacityHelper
        );
    }

    /**
     * Runs the base init before anything here, then paints this level's background colour and
     * starts the first run.
     */
    @Override
    public void init(){
        super.init();

        Log.d(TAG, "initCircuit8");

        this.gameView.setBackgroundColor(context.getResources().getColor(R.color.backgroundColorCircuit8));
        startGame();
    }

    /**
     * Each call begins a run in this order: base setup, bonus flags cleared, missing bodies
     * created, listener replaced, then the mode and car set to RUNNING. Bodies that survived the
     * last run are not added twice because of the null checks.
     */
    @Override
    public void startGame(){
        super.startGame();

        this.passedNearConeNode1 = false;
        this.passedNearConeNode2 = false;

        // With a centre of (540, 960) this zone lands at (540, 535), and the second one at (540,
        // 1425).
        if (this.nearConeNode1 == null){
            int x = this.drawUtils.centerScreen.x;
            int y = this.drawUtils.centerScreen.y - 425;
            this.nearConeNode1 = this.drawUtils.addNearCone(x,y);
        }

        if (this.nearConeNode2 == null){
            int x = this.drawUtils.centerScreen.x;
            int y = this.drawUtils.centerScreen.y + 465;
            this.nearConeNode2 = this.drawUtils.addNearCone(x,y);
        }

        // The fake cones reuse the near-cone points, so each near zone and its cone overlap around
        // the same spot.
        if (this.coneNode1 == null) {
            int x = this.drawUtils.centerScreen.x;
            int y = this.drawUtils.centerScreen.y - 425;
            this.coneNode1 = this.drawUtils.addFakeCone(x, y);
        }

        if (this.coneNode2 == null){
            int x = this.drawUtils.centerScreen.x;
            int y = this.drawUtils.centerScreen.y + 465;
            this.coneNode2 = this.drawUtils.addFakeCone(x,y);
        }

        // If loader.load throws, the exception is printed, the field stays null, and the run
        // continues without that border or its listener branch.
        if (this.borderInNode == null){
            try {
                this.borderInNode = this.loader.load("level_8_border_in.png");
                // Infinite mass keeps the border fixed in place when the car strikes it.
                this.borderInNode.setMass(MassType.INFINITE);
                this.borderInNode.translate(this.drawUtils.centerScreen.x, this.drawUtils.centerScreen.y);
                this.borderInNode.paint(this.drawUtils.paintTransparent);
                this.world.addBody(this.borderInNode);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (this.borderOutNode == null){
            try {
                this.borderOutNode = this.loader.load("level_8_border_out.png");
                this.borderOutNode.setMass(MassType.INFINITE);
                this.borderOutNode.translate(this.drawUtils.centerScreen.x, this.drawUtils.centerScreen.y);
                this.borderOutNode.paint(this.drawUtils.paintTransparent);
                this.world.addBody(this.borderOutNode);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The generic border image is loaded and centred on screen the same way as the two level
        // borders.
        if (this.borderNode == null){
            try {
                this.borderNode = this.loader.load("border_generic.png");
                this.borderNode.setMass(MassType.INFINITE);
                this.borderNode.translate(this.drawUtils.centerScreen.x, this.drawUtils.centerScreen.y);
                this.borderNode.paint(this.drawUtils.paintTransparent);
                this.world.addBody(this.borderNode);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The previous run's listener is removed first, because each restart would otherwise stack
        // another listener and raise every game event once per registered listener.
        if (this.contactListener != null){
            world.removeListener(this.contactListener);
        }

        this.contactListener = new ContactListener() {
            // In dyn4j, returning false here asks the world not to resolve this contact point.
            @Override
            public boolean preSolve(ContactPoint point) {
                return false;
            }

            @Override
            public void postSolve(SolvedContactPoint point) {
                Log.d(TAG, "POSTSOLVE");
            }

            // Called when a new contact starts. Each branch checks both body orders because the
            // car may be reported as body 1 or body 2.
            @Override
            public boolean begin(ContactPoint point) {
                try{
                    // Outside RUNNING, no game event is raised and the contact is left for the
                    // world to resolve.
                    if (mMode != Constants.RUNNING){
                        return true;
                    }
                    // Passed start line
                    if ((car.carNode != null && point.getBody1() == drawUtils.startLineNode && point.getBody2() == car.carNode) || (point.getBody1() == car.carNode && point.getBody2() == drawUtils.startLineNode)){
                        passStartLine();
                        // Line crossings return false, so the line bodies are not resolved as
                        // obstacles against the car.
                        return false;

                        // passed finish line
                    }else if ((car.carNode != null && point.getBody1() == drawUtils.finishLineNode && point.getBody2() == car.carNode) || (point.getBody1() == car.carNode && point.getBody2() == drawUtils.finishLineNode)){
                        passFinishLine();
                        return false;

                    }else if ((borderInNode != null && point.getBody1() == borderInNode && point.getBody2() == car.carNode) || (point.getBody1() == car.carNode && point.getBody2() == borderInNode)){
                        releasedBodies.add(borderInNode);
                        borderInNode = null;
                        gameOverByOutCircuit();
                        return true;

                    }else if ((borderOutNode != null && point.getBody1() == borderOutNode && point.getBody2() == car.carNode) || (point.getBody1() == car.carNode && point.getBody2() == borderOutNode)){
                        releasedBodies.add(borderOutNode);
                        borderOutNode = null;
                        gameOverByOutCircuit();
                        return true;

                    }else if ((borderNode != null && point.getBody1() == borderNode && point.getBody2() == car.carNode) || (point.getBody1() == car.carNode && point.getBody2() == borderNode)){
                        releasedBodies.add(borderNode);
                        borderNode = null;
                        gameOverByOutCircuit();
                        return true;

                    } else if ((nearConeNode1 != null && point.getBody1() == nearConeNode1 && point.getBody2() == car.carNode) || (point.getBody1() == car.carNode && point.getBody2() == nearConeNode1)){
                        releasedBodies.add(nearConeNode1);
                        nearConeNode1 = null;
                        if (!passedNearConeNode1){
                            EffectsHelper.addTmpBonusScore(world, true, car.getPlayerBodyPosition(), "+" + Constants.PASS_NEAR_OBJECT);
                            addPointsScore(Constants.PASS_NEAR_OBJECT);
                            passedNearConeNode1 = true;
                        }
                        return false;

                    }else if ((nearConeNode2 != null && point.getBody1() == nearConeNode2 && point.getBody2() == car.carNode) || (point.getBody1() == car.carNode && point.getBody2() == nearConeNode2)){
                        releasedBodies.add(nearConeNode2);
                        nearConeNode2 = null;
                        if (!passedNearConeNode2){
                            EffectsHelper.addTmpBonusScore(world, true, car.getPlayerBodyPosition(), "+" + Constants.PASS_NEAR_OBJECT);
                            addPointsScore(Constants.PASS_NEAR_OBJECT);
                            passedNearConeNode2 = true;
                        }
                        return false;

                    }else if ((coneNode1 != null && point.getBody1() == coneNode1 && point.getBody2() == car.carNode) || (point.getBody1() == car.carNode && point.getBody2() == coneNode1)){
                        releasedBodies.add(coneNode1);
                        coneNode1 = null;
                        gameOverByCrash();
                        return true;

                    }else if ((coneNode2 != null && point.getBody1() == coneNode2 && point.getBody2() == car.carNode) || (point.getBody1() == car.carNode && point.getBody2() == coneNode2)){
                        releasedBodies.add(coneNode2);
                        coneNode2 = null;
                        gameOverByCrash();
                        return true;
                    }
                } catch(Exception e){
                }
                // Contacts between other bodies, and any exception caught by the empty catch, fall
                // through to true.
                return true;
            }

            @Override
            public void sensed(ContactPoint point) {

            }

            @Override
            public void end(ContactPoint point) {

            }

            @Override
            public boolean persist(PersistedContactPoint point) {
                return true;
            }
        };

        // The new listener is registered and the world flagged for update, since bodies may have
        // been added above.
        world.addListener(this.contactListener);
        world.setUpdateRequired(true);

        // begin only raises events while the mode is RUNNING, so the mode is set here. The car is
        // then switched to RUNNING and its smoke effect is added to the world.
        setMode(Constants.RUNNING);

        car.setPlayerState(Constants.RUNNING);
        car.showSmokeCar(world);

    }

    // Events circuit

    public void gameOverByOutCircuit(){
        Log.d(TAG, "gameOverByOutCircuit");
        soundUtils.playCrashSound();
        // The circuit is saved as last played, and then lostGame receives the localized
        // out-of-circuit text.
        saveHelper.setLastCircuitPlayed(selectedCircuit);
        lostGame(context.getString(R.string.out_circuit));
    }

    /**
     * Follows the same sequence as gameOverByOutCircuit, but passes the crash message to lostGame.
     */
    public void gameOverByCrash(){
        Log.d(TAG, "gameOverByCrash");
        soundUtils.playCrashSound();
        saveHelper.setLastCircuitPlayed(selectedCircuit);
        lostGame(context.getString(R.string.crash));
    }

}
