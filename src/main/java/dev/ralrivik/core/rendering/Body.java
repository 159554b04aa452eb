package dev.ralrivik.core.rendering;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import dev.ralrivik.core.common.Paintable;
import dev.ralrivik.core.common.Renderable;

import java.util.Objects;

import org.dyn4j.dynamics.BodyFixture;
import org.dyn4j.geometry.Transform;

/**
 * A dyn4j body that draws itself where it stands: the image it was loaded from or, without one, its
 * fixtures with its own Paint, and beside it the text last given to print.
 */
public class Body extends org.dyn4j.dynamics.Body implements Paintable, Renderable {

    private Paint paint = new Paint();
    private final Bitmap image;

    private String text;
    private float textX, textY;
    private Paint textPaint;
    private double textAngle;

    public Body() {
        this(null);
    }

    /**
     * @param image drawn centred on the body's origin, turning with it
     */
    public Body(Bitmap image) {
        this.image = image;
    }

    @Override
    public void paint(Paint paint) {
        this.paint = Objects.requireNonNull(paint, "paint cannot be null");
    }

    /**
     * Shows text at (x, y) from the body's origin, turned by angle radians. It replaces the text printed
     * before.
     */
    public void print(String text, double x, double y, Paint paint, double angle) {
        this.text = text;
        this.textX = (float) x;
        this.textY = (float) y;
        this.textPaint = paint;
        this.textAngle = angle;
    }

    @Override
    public void render(Canvas canvas) {
        Transform transform = this.getTransform();
        canvas.save();
        canvas.translate((float) transform.getTranslationX(), (float) transform.getTranslationY());
        canvas.save();
        canvas.rotate((float) Math.toDegrees(transform.getRotationAngle()));
        if (image != null) {
            canvas.drawBitmap(image, -image.getWidth() / 2f, -image.getHeight() / 2f, null);
        } else {
            // Shapes may be shared between bodies, so each gets this body's Paint just before it draws.
            for (BodyFixture fixture : this.getFixtures()) {
                ((Paintable) fixture.getShape()).paint(paint);
                ((Renderable) fixture.getShape()).render(canvas);
            }
        }
        canvas.restore();
        if (text != null) {
            canvas.rotate((float) Math.toDegrees(textAngle));
            canvas.drawText(text, textX, textY, textPaint);
        }
        canvas.restore();
    }
}
