package dev.ralrivik.core.engine;

import android.graphics.Canvas;
import android.graphics.Point;

import dev.ralrivik.core.common.Camera;
import dev.ralrivik.core.rendering.Body;
import dev.ralrivik.core.rendering.Ornament;

import java.util.ArrayList;
import java.util.List;

/**
 * A dyn4j world that can be drawn: besides its bodies it keeps ornaments (drawn, not simulated), the
 * camera and the size of its view in pixels.
 */
public class World extends org.dyn4j.dynamics.World {

    private final List<Ornament> ornaments = new ArrayList<>();
    private final Point size = new Point();
    private Camera camera;

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public Point getSize() {
        return size;
    }

    public void setSize(int width, int height) {
        size.set(width, height);
    }

    public void addOrnament(Ornament ornament) {
        ornaments.add(ornament);
    }

    public void removeOrnament(Ornament ornament) {
        ornaments.remove(ornament);
    }

    /**
     * Draws the ornaments, then the bodies, through the camera when there is one.
     */
    public void render(Canvas canvas) {
        canvas.save();
        if (camera != null)
            camera.apply(canvas, size.x, size.y);
        for (Ornament ornament : ornaments)
            ornament.render(canvas);
        for (org.dyn4j.dynamics.Body body : this.getBodies())
            ((Body) body).render(canvas);
        canvas.restore();
    }
}
