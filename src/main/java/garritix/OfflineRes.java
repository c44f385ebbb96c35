/*
 * Declares an empty public class with no fields or methods.
 */
package garritix;

public class OfflineRes {

}
