/*
 * Lets a dyn4j polygon be drawn on an Android canvas. paint stores the Paint, render traces the
 * vertices into a closed Path and draws it with that Paint, and scale builds a new polygon from
 * multiplied vertex copies.
 */
package dev.ralrivik.core.rendering.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import dev.ralrivik.core.common.Paintable;
import dev.ralrivik.core.common.Renderable;
import dev.ralrivik.core.common.Scalable;

import java.util.Iterator;
import java.util.Objects;

import org.dyn4j.geometry.Vector2;

public class Polygon extends org.dyn4j.geometry.Polygon implements Paintable, Renderable, Scalable {

    /** The {@link android.graphics.Canvas}'s {@link Paint} */
    private Paint paint;

    /**
     * @param vertices An array of vertices
     */
    public Polygon(Vector2... vertices) {
        super(vertices);
    }

    @Override
    public void render(Canvas canvas) {
        Iterator<Vector2> iterator = this.getVertexIterator();
        // A polygon with no vertices throws a NullPointerException with this message here, before
        // any Path is built.
        if (!iterator.hasNext())
            throw new NullPointerException("vertices cannot be empty");
        Path path = new Path();
        Vector2 firstVector = iterator.next();
        path.moveTo((float) firstVector.x, (float) firstVector.y);

        while (iterator.hasNext()) {
            Vector2 nextVector = iterator.next();
            path.lineTo((float) nextVector.x, (float) nextVector.y);
        }
        // Closing adds the edge from the last vertex back to the first, so for (0,0), (4,0), (0,3)
        // the loop draws two edges and close draws the third.
        path.close();
        canvas.drawPath(path, this.paint);
    }

    @Override
    public void paint(Paint paint) {
        this.paint = Objects.requireNonNull(paint, "paint cannot be null");
    }

    @Override
    public Scalable scale(double v) {
        Vector2[] vertices = this.getVertices().clone();
        // Scale copies so this polygon's own vertices stay untouched
        for (int i = 0; i < vertices.length; i++)
            vertices[i] = vertices[i].copy().multiply(v);
        // Scaling is about the origin, not the centroid: vertex (2,3) with v = 2 becomes (4,6),
        // and the new polygon has no Paint until paint is called on it.
        return new Polygon(vertices);
    }
}
