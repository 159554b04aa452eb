package dev.ralrivik.core.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import dev.ralrivik.core.rendering.Body;
import dev.ralrivik.core.rendering.shape.Rectangle;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a body from a PNG of the assets: the body draws the image, and its fixtures are rectangles
 * that cover the image's opaque pixels, centred on the image's centre.
 */
public class UnityAssetLoader implements Loader<Body> {

    private final Context context;

    public UnityAssetLoader(Context context) {
        this.context = context;
    }

    @Override
    public Body load(String name) throws IOException {
        Bitmap image;
        try (InputStream stream = context.getAssets().open(name)) {
            image = BitmapFactory.decodeStream(stream);
        }
        int width = image.getWidth(), height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        Body body = new Body(image);

        // Each row is cut into runs of opaque pixels. A run that the next row repeats exactly grows
        // downwards; one that ends becomes a rectangle. The keys pack a run's first and end column,
        // the values hold the row it began on.
        Map<Long, Integer> runs = new HashMap<>();
        for (int y = 0; y <= height; y++) {
            Map<Long, Integer> nextRuns = new HashMap<>();
            for (int x = 0; y < height && x < width; x++) {
                if (Color.alpha(pixels[y * width + x]) == 0)
                    continue;
                int start = x;
                while (x < width && Color.alpha(pixels[y * width + x]) != 0)
                    x++;
                long run = (long) start << 32 | x;
                Integer top = runs.remove(run);
                nextRuns.put(run, top == null ? y : top);
            }
            for (Map.Entry<Long, Integer> ended : runs.entrySet()) {
                int start = (int) (ended.getKey() >> 32), end = (int) (long) ended.getKey(), top = ended.getValue();
                Rectangle rectangle = new Rectangle(end - start, y - top);
                rectangle.translate((start + end - width) / 2.0, (top + y - height) / 2.0);
                body.addFixture(rectangle);
            }
            runs = nextRuns;
        }
        return body;
    }
}
