/*
 * Lets a dyn4j rectangle be drawn on an Android canvas with the Paint stored by paint, and builds
 * scaled copies. render uses only the center, width and height, so it draws an axis-aligned box.
 */
package dev.ralrivik.core.rendering.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import dev.ralrivik.core.common.Paintable;
import dev.ralrivik.core.common.Renderable;
import dev.ralrivik.core.common.Scalable;

import java.util.Objects;

import org.dyn4j.geometry.Vector2;

public class Rectangle extends org.dyn4j.geometry.Rectangle implements Paintable, Renderable, Scalable {

    @SuppressWarnings("unused")
    private static final String TAG = "Rectangle";

    /** The {@link android.graphics.Canvas}'s {@link Paint} */
    private Paint paint;

    /**
     * Base constructor
     *
     * @param width of the rectangle
     * @param height of the rectangle
     */
    public Rectangle(double width, double height) {
        super(width, height);
    }

    @Override
    public void render(Canvas canvas) {
        Vector2 center = this.getCenter();
        // Edges are the center plus or minus half the size: center (10,5), width 4, height 2 gives
        // left 8, top 4, right 12, bottom 6.
        double halfWidth = this.getWidth() / 2.0;
        double halfHeight = this.getHeight() / 2.0;
        canvas.drawRect((float) (center.x - halfWidth), (float) (center.y - halfHeight),
                (float) (center.x + halfWidth), (float) (center.y + halfHeight), this.paint);
    }

    @Override
    public void paint(Paint paint) {
        this.paint = Objects.requireNonNull(paint, "paint cannot be null");
    }

    @Override
    public Scalable scale(double v) {
        Rectangle rectangle = new Rectangle(this.getWidth() * v, this.getHeight() * v);
        // The copy is built at the origin and then moved by the scaled center, so center (10,5)
        // with v = 2 ends at (20,10) with width and height doubled.
        rectangle.translate(this.getCenter().copy().multiply(v));
        return rectangle;
    }
}
