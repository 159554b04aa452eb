/*
 * Builds and runs a track level whose cones and level borders sit 45 units left of the screen
 * centre, while the generic border stays centred. Each startGame clears the bonus flags, creates
 * any missing bodies, and swaps in a new dyn4j contact listener. That listener maps car contacts
 * to start and finish crossings, a one-time near-cone bonus, and losses by crash or by leaving the
 * circuit. Bodies the car has touched are queued in releasedBodies and their fields nulled, so the
 * next startGame recreates them. init paints the background and then calls startGame.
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
 * Uses world, car, drawUtils, loader, releasedBodies, mMode and contactListener inherited from
 * Circuit.
 */
public class Circuit9 extends Circuit {

    private static final String TAG = "GymkhanaWatchCircuit9";

    /**
     * Each body field is null until created in startGame and is reset to null once the car touches
     * it. That makes its listener branch inactive until the next run rebuilds it.
     */
    private Body borderInNode = null;
    private Body borderOutNode = null;
    private Body borderNode = null;
    /**
     * Both near zones share x with the fake cones, 45 left of centre, at 425 and 275 above the
     * centre.
     */
    private Body nearConeNode1 = null;
    private Body nearConeNode2 = null;
    /**
     * Touching either fake cone ends the run as a crash.
     */
    private Body coneNode1 = null;
    private Body coneNode2 = null;

    /**
     * These flags limit each near-cone bonus to one award per run, and they are cleared at the top
     * of startGame.
     */
    private boolean passedNearConeNode1 = false;
    private boolean passedNearConeNode2 = false;

    public Circuit9(Context context,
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
     * The base init runs first, then the level background colour is set and the first run is
     * started.
     */
    @Override
    public void init(){
        super.init();

        Log.d(TAG, "initCircuit9");

        this.gameView.setBackgroundColor(context.getResources().getColor(R.color.backgroundColorCircuit9));
        startGame();
    }

    /**
     * Runs setup in this order: base setup, bonus flags, missing bodies, listener swap, then
     * RUNNING mode for the game and the car. Null checks stop bodies kept from the previous run
     * from being added again.
     */
    @Override
    public void startGame(){
        super.startGame();

        this.passedNearConeNode1 = false;
        this.passedNearConeNode2 = false;

        // With a centre of (540, 960) this zone is at (495, 535), and the second one at (495,
        // 685).
        if (this.nearConeNode1 == null){
            int x = this.drawUtils.centerScreen.x - 45;
            int y = this.drawUtils.centerScreen.y - 425;
            this.nearConeNode1 = this.drawUtils.addNearCone(x,y);
        }

        if (this.nearConeNode2 == null){
            int x = this.drawUtils.centerScreen.x - 45;
            int y = this.drawUtils.centerScreen.y - 275;
            this.nearConeNode2 = this.drawUtils.addNearCone(x,y);
        }

        // The fake cones sit on the same two points as the near zones, so each zone overlaps its
        // cone.
        if (this.coneNode1 == null) {
            int x = this.drawUtils.centerScreen.x - 45;
            int y = this.drawUtils.centerScreen.y - 425;
            this.coneNode1 = this.drawUtils.addFakeCone(x, y);
        }

        if (this.coneNode2 == null){
            int x = this.drawUtils.centerScreen.x - 45;
            int y = this.drawUtils.centerScreen.y - 275;
            this.coneNode2 = this.drawUtils.addFakeCone(x,y);
        }

        // A throw from loader.load is printed and leaves the field null, and the run goes on
        // without that border.
        if (this.borderInNode == null){
            try {
                this.borderInNode = this.loader.load("level_9_border_in.png");
                // Infinite mass stops the border from moving when the car collides with it.
                this.borderInNode.setMass(MassType.INFINITE);
                // Each level border has its own offset: the inner one at (centre x − 45, centre y
                // + 100) and the outer one at (centre x − 45, centre y + 25).
                this.borderInNode.translate(this.drawUtils.centerScreen.x-45, this.drawUtils.centerScreen.y+100);
                this.borderInNode.paint(this.drawUtils.paintTransparent);
                this.world.addBody(this.borderInNode);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (this.borderOutNode == null){
            try {
                this.borderOutNode = this.loader.load("level_9_border_out.png");
                this.borderOutNode.setMass(MassType.INFINITE);
                this.borderOutNode.translate(this.drawUtils.centerScreen.x-45, this.drawUtils.centerScreen.y+25);
                this.borderOutNode.paint(this.drawUtils.paintTransparent);
                this.world.addBody(this.borderOutNode);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The generic border stays at the exact screen centre, unlike the two level borders.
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

        // The old listener is dropped first. Otherwise restarts would leave several listeners
        // registered, each raising the same events.
        if (this.contactListener != null){
            world.removeListener(this.contactListener);
        }

        this.contactListener = new ContactListener() {
            // In dyn4j, returning false from preSolve asks the world not to resolve the contact
            // point.
            @Override
            public boolean preSolve(ContactPoint point) {
                return false;
            }

            @Override
            public void postSolve(SolvedContactPoint point) {
                Log.d(TAG, "POSTSOLVE");
            }

            // Invoked when a contact begins. Both body orders are tested because the car may
            // appear as either body of the pair.
            @Override
            public boolean begin(ContactPoint point) {
                try{
                    // Before running or after the mode leaves RUNNING, contacts raise no game
                    // event and are resolved normally.
                    if (mMode != Constants.RUNNING){
                        return true;
                    }
                    // Passed start line
                    if ((car.carNode != null && point.getBody1() == drawUtils.startLineNode && point.getBody2() == car.carNode) || (point.getBody1() == car.carNode && point.getBody2() == drawUtils.startLineNode)){
                        passStartLine();
                        // Returning false keeps the start and finish line bodies from being
                        // resolved as solid against the car.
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
                // Pairs matching no branch, and exceptions swallowed by the empty catch, end here
                // and return true.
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

        // The listener is registered and the world marked for update after the body changes above.
        world.addListener(this.contactListener);
        world.setUpdateRequired(true);

        // begin ignores contacts unless the mode is RUNNING, so the mode is set before the car is
        // switched to RUNNING and given its smoke effect.
        setMode(Constants.RUNNING);

        car.setPlayerState(Constants.RUNNING);
        car.showSmokeCar(world);

    }

    // Events circuit

    public void gameOverByOutCircuit(){
        Log.d(TAG, "gameOverByOutCircuit");
        soundUtils.playCrashSound();
        // Stores this circuit as last played, then passes the localized out-of-circuit message to
        // lostGame.
        saveHelper.setLastCircuitPlayed(selectedCircuit);
        lostGame(context.getString(R.string.out_circuit));
    }

    /**
     * Same steps as gameOverByOutCircuit, differing only in the crash message.
     */
    public void gameOverByCrash(){
        Log.d(TAG, "gameOverByCrash");
        soundUtils.playCrashSound();
        saveHelper.setLastCircuitPlayed(selectedCircuit);
        lostGame(context.getString(R.string.crash));
    }

}
