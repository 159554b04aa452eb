package dev.ralrivik.core.rendering;

import android.graphics.Bitmap;

/**
 * A body that the world draws but does not simulate: it is kept apart with World.addOrnament.
 */
public class Ornament extends Body {

    public Ornament() {
    }

    public Ornament(Bitmap image) {
        super(image);
    }
}
