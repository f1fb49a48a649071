/*
 * Checked exception holding just a message; any method throwing it must declare it.
 */
package app.db.dao;

public final class ParseException extends Exception {

    public ParseException(final String message) {

        super(message);
    }
}
