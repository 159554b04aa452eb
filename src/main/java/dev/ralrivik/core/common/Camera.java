package dev.ralrivik.core.common;

import android.graphics.Canvas;

/**
 * Decides which part of the world a view shows, and how big.
 */
public interface Camera {

    void setZoom(double zoom);

    /**
     * Transforms the canvas of a view of the given size so that world coordinates can be drawn on it.
     */
    void apply(Canvas canvas, int width, int height);
}
