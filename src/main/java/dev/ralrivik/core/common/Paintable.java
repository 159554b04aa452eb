package dev.ralrivik.core.common;

import android.graphics.Paint;

/**
 * Something drawn with the Paint it was last given.
 */
public interface Paintable {

    void paint(Paint paint);
}
