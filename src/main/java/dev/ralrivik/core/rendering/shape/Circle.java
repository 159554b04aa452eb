package dev.ralrivik.core.rendering.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import dev.ralrivik.core.common.Paintable;
import dev.ralrivik.core.common.Renderable;
import dev.ralrivik.core.common.Scalable;

import java.util.Objects;

import org.dyn4j.geometry.Vector2;

/**
 * A dyn4j circle that can draw itself on an Android Canvas with the Paint set through paint(Paint).
 */
public class Circle extends org.dyn4j.geometry.Circle implements Paintable, Renderable, Scalable {

    /** The {@link android.graphics.Canvas}'s {@link Paint} */
    private Paint paint;

    /**
     * @param radius of the circle
     */
    public Circle(double radius) {
        super(radius);
    }

    @Override
    public void render(Canvas canvas) {
        Vector2 center = this.getCenter();
        canvas.drawCircle((float) center.x, (float) center.y, (float) this.getRadius(), this.paint);
    }

    @Override
    public void paint(Paint paint) {
        this.paint = Objects.requireNonNull(paint, "paint cannot be null");
    }

    @Override
    public Scalable scale(double v) {
        // Radius and center are both multiplied by v, as Rectangle does with its size and center.
        Circle circle = new Circle(this.getRadius() * v);
        circle.translate(this.getCenter().copy().multiply(v));
        return circle;
    }
}
