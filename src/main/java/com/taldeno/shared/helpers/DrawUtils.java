package com.taldeno.shared.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import dev.ralrivik.core.engine.World;
import dev.ralrivik.core.rendering.Body;
import dev.ralrivik.core.rendering.Ornament;
import dev.ralrivik.core.rendering.shape.Circle;
import dev.ralrivik.core.rendering.shape.Rectangle;

import java.util.ArrayList;
import java.util.List;

import org.dyn4j.geometry.Convex;
import org.dyn4j.geometry.MassType;

/**
 * Puts a circuit's parts into the world, in world pixels around centerScreen: the road in 2 x 2
 * parts, the start and finish lines, cones and control lines. Every body it makes is already in the
 * world, with infinite mass.
 */
public class DrawUtils {

    private static final int START_LINE_WIDTH = 160;
    private static final int FINISH_LINE_WIDTH = 60;
    private static final int LINE_HEIGHT = 6;
    /**
     * Where the car waits, heading up, from the start line's centre: inside the start line's width,
     * with room enough from a finish line on the same spot that a car steering at once misses it.
     */
    private static final int CAR_DISTANCE_TO_START_X = 60;
    private static final int CAR_DISTANCE_TO_START_Y = 20;
    private static final int CONE_RADIUS = 10;
    private static final int NEAR_CONE_RADIUS = 40;

    /** The circuit's centre: the circuit is 2 x 2 parts of CIRCUIT_PART_WIDTH x CIRCUIT_PART_HEIGHT. */
    public Point centerScreen = new Point(Constants.CIRCUIT_PART_WIDTH, Constants.CIRCUIT_PART_HEIGHT);
    public Point initialPositionPlayer;
    public Body startLineNode;
    public Body finishLineNode;

    public Paint paintWhite = new Paint();
    public Paint paintTransparent = new Paint();
    private final Paint paintFinish = new Paint();
    private final Paint paintCone = new Paint();
    private final Paint paintControlLine = new Paint();

    private final World world;
    private Point start;
    private final List<Ornament> parts = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();

    public DrawUtils(Context context, World world, int carNumber, int selectedCircuit, boolean isWear) {
        this.world = world;
        paintWhite.setColor(Color.WHITE);
        paintWhite.setTextSize(isWear ? Constants.WATCH_SIZE_TEXT_SCORES : Constants.MOBILE_SIZE_TEXT_SCORES);
        paintTransparent.setColor(Color.TRANSPARENT);
        paintFinish.setColor(Color.BLACK);
        paintCone.setColor(0xFFFF6D00);
        paintControlLine.setColor(Color.YELLOW);
    }

    public void addStartLine(int circuit) {
        double[] x = {Constants.POSITION_START_FROM_CENTER_X_0, Constants.POSITION_START_FROM_CENTER_X_1,
                Constants.POSITION_START_FROM_CENTER_X_2, Constants.POSITION_START_FROM_CENTER_X_3,
                Constants.POSITION_START_FROM_CENTER_X_4, Constants.POSITION_START_FROM_CENTER_X_5,
                Constants.POSITION_START_FROM_CENTER_X_6, Constants.POSITION_START_FROM_CENTER_X_7,
                Constants.POSITION_START_FROM_CENTER_X_8, Constants.POSITION_START_FROM_CENTER_X_9,
                Constants.POSITION_START_FROM_CENTER_X_10, Constants.POSITION_START_FROM_CENTER_X_11};
        double[] y = {Constants.POSITION_START_FROM_CENTER_Y_0, Constants.POSITION_START_FROM_CENTER_Y_1,
                Constants.POSITION_START_FROM_CENTER_Y_2, Constants.POSITION_START_FROM_CENTER_Y_3,
                Constants.POSITION_START_FROM_CENTER_Y_4, Constants.POSITION_START_FROM_CENTER_Y_5,
                Constants.POSITION_START_FROM_CENTER_Y_6, Constants.POSITION_START_FROM_CENTER_Y_7,
                Constants.POSITION_START_FROM_CENTER_Y_8, Constants.POSITION_START_FROM_CENTER_Y_9,
                Constants.POSITION_START_FROM_CENTER_Y_10, Constants.POSITION_START_FROM_CENTER_Y_11};
        start = new Point((int) (centerScreen.x + x[circuit]), (int) (centerScreen.y + y[circuit]));
        startLineNode = addControlLine(start.x, start.y, START_LINE_WIDTH, LINE_HEIGHT);
        startLineNode.paint(paintWhite);
    }

    /**
     * Also places the car below the start line, on the side away from the finish line: so its first
     * line is the start line, even where the finish line coincides with it.
     */
    public void addFinishLine(int circuit) {
        double[] x = {Constants.POSITION_FINISH_FROM_CENTER_X_0, Constants.POSITION_FINISH_FROM_CENTER_X_1,
                Constants.POSITION_FINISH_FROM_CENTER_X_2, Constants.POSITION_FINISH_FROM_CENTER_X_3,
                Constants.POSITION_FINISH_FROM_CENTER_X_4, Constants.POSITION_FINISH_FROM_CENTER_X_5,
                Constants.POSITION_FINISH_FROM_CENTER_X_6, Constants.POSITION_FINISH_FROM_CENTER_X_7,
                Constants.POSITION_FINISH_FROM_CENTER_X_8, Constants.POSITION_FINISH_FROM_CENTER_X_9,
                Constants.POSITION_FINISH_FROM_CENTER_X_10, Constants.POSITION_FINISH_FROM_CENTER_X_11};
        double[] y = {Constants.POSITION_FINISH_FROM_CENTER_Y_0, Constants.POSITION_FINISH_FROM_CENTER_Y_1,
                Constants.POSITION_FINISH_FROM_CENTER_Y_2, Constants.POSITION_FINISH_FROM_CENTER_Y_3,
                Constants.POSITION_FINISH_FROM_CENTER_Y_4, Constants.POSITION_FINISH_FROM_CENTER_Y_5,
                Constants.POSITION_FINISH_FROM_CENTER_Y_6, Constants.POSITION_FINISH_FROM_CENTER_Y_7,
                Constants.POSITION_FINISH_FROM_CENTER_Y_8, Constants.POSITION_FINISH_FROM_CENTER_Y_9,
                Constants.POSITION_FINISH_FROM_CENTER_Y_10, Constants.POSITION_FINISH_FROM_CENTER_Y_11};
        int finishX = (int) (centerScreen.x + x[circuit]);
        finishLineNode = addControlLine(finishX, (int) (centerScreen.y + y[circuit]), FINISH_LINE_WIDTH, LINE_HEIGHT);
        finishLineNode.paint(paintFinish);
        int side = finishX > start.x ? -1 : 1;
        initialPositionPlayer = new Point(start.x + side * CAR_DISTANCE_TO_START_X, start.y + CAR_DISTANCE_TO_START_Y);
    }

    /**
     * The road: four parts in two shades, drawn under everything else.
     */
    public void drawBackgroundCircuitByParts(int circuit) {
        for (int i = 0; i < 4; i++) {
            Bitmap bitmap = Bitmap.createBitmap(Constants.CIRCUIT_PART_WIDTH, Constants.CIRCUIT_PART_HEIGHT,
                    Bitmap.Config.RGB_565);
            bitmap.eraseColor(i == 0 || i == 3 ? Color.DKGRAY : Color.GRAY);
            Ornament part = new Ornament(bitmap);
            part.translate(centerScreen.x + (i % 2 - 0.5) * Constants.CIRCUIT_PART_WIDTH,
                    centerScreen.y + (i / 2 - 0.5) * Constants.CIRCUIT_PART_HEIGHT);
            world.addOrnament(part);
            parts.add(part);
            bitmaps.add(bitmap);
        }
    }

    public void clearAllBitmapOnMemory() {
        for (Ornament part : parts)
            world.removeOrnament(part);
        for (Bitmap bitmap : bitmaps)
            bitmap.recycle();
        parts.clear();
        bitmaps.clear();
    }

    /**
     * The invisible bonus zone around a cone.
     */
    public Body addNearCone(int x, int y) {
        return addBody(new Circle(NEAR_CONE_RADIUS), paintTransparent, x, y);
    }

    /**
     * The visible cone, that ends the run.
     */
    public Body addFakeCone(int x, int y) {
        return addBody(new Circle(CONE_RADIUS), paintCone, x, y);
    }

    public Body addControlLine(int x, int y, int w, int h) {
        return addBody(new Rectangle(w, h), paintControlLine, x, y);
    }

    private Body addBody(Convex shape, Paint paint, int x, int y) {
        Body body = new Body();
        body.addFixture(shape);
        body.setMass(MassType.INFINITE);
        body.paint(paint);
        body.translate(x, y);
        world.addBody(body);
        return body;
    }
}
