package ObdeZo;

/**
 * Declares no fields or methods; nothing in this class holds state.
 */
public class JDEsaMultipleArchNotes {
}
