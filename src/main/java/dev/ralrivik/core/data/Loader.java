package dev.ralrivik.core.data;

import java.io.IOException;

/**
 * Makes a T from a named file.
 */
public interface Loader<T> {

    T load(String name) throws IOException;
}
