package dev.ralrivik.core.common;

import android.graphics.Canvas;

/**
 * Something that draws itself on an Android Canvas.
 */
public interface Renderable {

    void render(Canvas canvas);
}
