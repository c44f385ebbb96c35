/*
 * Declares an empty public class with no fields or methods.
 */
package jdb;

public class JDBGroupReporterHtml
{
}
