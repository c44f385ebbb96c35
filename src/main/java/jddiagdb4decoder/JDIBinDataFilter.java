package jddiagdb4decoder;

/**
 * A condition on the binary data of an item, checked by {@link JDIItemDataDecoder#isAccepted}.
 */
public interface JDIBinDataFilter {
}
