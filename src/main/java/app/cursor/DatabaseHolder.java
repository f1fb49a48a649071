/*
 * Immutable holder of one DatabaseDelegate, read by CursorSetMapper's set-based constructor.
 */
package app.cursor;

import database.DatabaseDelegate;

public final class DatabaseHolder {
    public final DatabaseDelegate delegate;

    public DatabaseHolder(DatabaseDelegate delegate) {
        this.delegate = delegate;
    }
}
