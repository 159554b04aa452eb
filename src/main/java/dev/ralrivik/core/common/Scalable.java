package dev.ralrivik.core.common;

/**
 * Something that gives a scaled copy of itself.
 */
public interface Scalable {

    Scalable scale(double v);
}
