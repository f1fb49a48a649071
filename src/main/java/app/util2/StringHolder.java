/*
 * Shares one static String across callers; it stays null until some code assigns it.
 */
package app.util2;

public abstract class StringHolder {
    public static String value;
}
