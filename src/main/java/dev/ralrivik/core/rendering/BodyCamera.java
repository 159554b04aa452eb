package dev.ralrivik.core.rendering;

import android.graphics.Canvas;

import dev.ralrivik.core.common.Camera;

import org.dyn4j.geometry.Vector2;

/**
 * Keeps its body at the centre of the view, the world scaled by the zoom.
 */
public class BodyCamera implements Camera {

    private final Body body;
    private double zoom = 1.0;

    public BodyCamera(Body body) {
        this.body = body;
    }

    @Override
    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    @Override
    public void apply(Canvas canvas, int width, int height) {
        Vector2 center = body.getWorldCenter();
        canvas.translate(width / 2f, height / 2f);
        canvas.scale((float) zoom, (float) zoom);
        canvas.translate((float) -center.x, (float) -center.y);
    }
}
