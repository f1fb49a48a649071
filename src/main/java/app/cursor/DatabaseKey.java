package app.cursor;

/** The one key under which CursorSetMapper stores a database handle. */
public interface DatabaseKey {
}
