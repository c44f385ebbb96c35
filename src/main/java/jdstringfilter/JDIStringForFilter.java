package jdstringfilter;

/**
 * An object that can be picked by a text filter through one of its strings (e.g. its name).
 */
public interface JDIStringForFilter {
	String getString4Filter();
}
