/*
 * Tests engine pieces directly, without any activity. The asset loader must build a body whose
 * fixtures match an image's opaque pixels. The camera must map a body into a canvas. The world
 * must keep simulated bodies apart from ornaments, which are only drawn.
 */
package dev.ralrivik.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import dev.ralrivik.core.data.UnityAssetLoader;
import dev.ralrivik.core.engine.World;
import dev.ralrivik.core.rendering.Body;
import dev.ralrivik.core.rendering.BodyCamera;
import dev.ralrivik.core.rendering.Ornament;
import dev.ralrivik.core.rendering.shape.Rectangle;

import java.io.InputStream;

import org.dyn4j.geometry.MassType;
import org.dyn4j.geometry.Vector2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    /** The loader's few fixtures cover exactly the image's opaque pixels, centred on its centre. */
    @Test
    public void loaderFixturesFollowOpaquePixels() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Each image is also decoded here so the loaded body can be checked against its pixels one
        // by one.
        for (String name : new String[] {"border_generic.png", "circuit0_borders.png"}) {
            Bitmap image;
            try (InputStream in = app.getAssets().open(name)) {
                image = BitmapFactory.decodeStream(in);
            }
            int w = image.getWidth(), h = image.getHeight();
            int[] pixels = new int[w * h];
            image.getPixels(pixels, 0, w, 0, 0, w, h);
            Body body = new UnityAssetLoader(app).load(name);
            assertTrue(body.getFixtureCount() <= 4);
            for (int i = 0; i < pixels.length; i++) {
                // Pixel index i sits at column i % w and row i / w. Adding 0.5 moves to the
                // pixel's centre and subtracting half the size centres the image on the origin, so
                // in a 4 × 2 image pixel 0 maps to (-1.5, -0.5).
                Vector2 pixelCentre = new Vector2(i % w + 0.5 - w / 2.0, i / w + 0.5 - h / 2.0);
                // Fails on the first pixel whose opacity and containment disagree, naming its
                // column and row.
                if (Color.alpha(pixels[i]) != 0 != body.contains(pixelCentre))
                    throw new AssertionError(name + " pixel " + i % w + "," + i / w);
            }
        }
    }

    /** The camera puts its body's centre at the view's centre and scales the world by its zoom. */
    @Test
    public void bodyCameraKeepsItsBodyAtTheViewCentre() {
        Body body = new Body();
        body.addFixture(new Rectangle(10, 10));
        body.setMass(MassType.NORMAL);
        // Moves the body's centre to (300, -40), far from the view's own area.
        body.translate(300, -40);
        BodyCamera camera = new BodyCamera(body);
        camera.setZoom(2);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // Fits the camera to a 200 × 100 view, whose centre is (100, 50).
        camera.apply(canvas, 200, 100);
        float[] points = {300, -40, 310, -40};
        canvas.getMatrix().mapPoints(points);
        // The body's centre lands on (100, 50), and a point 10 units to its right lands 20 pixels
        // right, at 120, because the zoom is 2.
        assertArrayEquals(new float[] {100, 50, 120, 50}, points, 0.01f);
    }

    /** An ornament is drawn by the world but is not one of its bodies, so a step does not move it. */
    @Test
    public void ornamentsAreDrawnButNotSimulated() {
        World world = new World();
        world.setSize(20, 20);
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Ornament ornament = new Ornament(red);
        Body body = new Body();
        // Both get the same shape, mass, position (10, 10) and velocity, so only the way the world
        // treats them differs.
        for (Body each : new Body[] {ornament, body}) {
            each.addFixture(new Rectangle(4, 4));
            each.setMass(MassType.NORMAL);
            each.translate(10, 10);
            each.setLinearVelocity(50, 0);
        }
        world.addOrnament(ornament);
        world.addBody(body);
        world.step(10);

        // Only the plain body counts as a world body, and only it moves in the step.
        assertEquals(1, world.getBodyCount());
        assertEquals(10, ornament.getTransform().getTranslationX(), 0);
        assertFalse(body.getTransform().getTranslationX() == 10);
        Bitmap view = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        world.render(new Canvas(view));
        // The ornament's 4 × 4 red square still covers pixel (10, 10) around its unchanged centre.
        assertEquals(Color.RED, view.getPixel(10, 10));
        world.removeOrnament(ornament);
        view.eraseColor(Color.TRANSPARENT);
        world.render(new Canvas(view));
        // Once the ornament is removed, that pixel of the cleared view stays transparent.
        assertEquals(Color.TRANSPARENT, view.getPixel(10, 10));
    }
}
