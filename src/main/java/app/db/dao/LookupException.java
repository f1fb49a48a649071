/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package app.db.dao;

public final class LookupException extends Exception {

    public LookupException(final String message) {

        super(message);
    }
}
