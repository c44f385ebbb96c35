package jddiagdb4decoder;

/**
 * Decoded data of a row that a {@code JDDataRenderer} can show.
 */
public interface JDIDataForRender {
}
