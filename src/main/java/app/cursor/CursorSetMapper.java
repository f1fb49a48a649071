/*
 * Function over a database Cursor that groups its rows into entriesByKey. Each long id in column 0
 * maps to a HashSet of (column 1, column 2) string pairs. apply fills the map as a side effect and
 * returns null. The set-based constructor stores each holder's delegate under the one key
 * DatabaseKey.class. Each put replaces the previous one, so the map ends with the last delegate
 * iterated, or stays empty for an empty set. The int constructor leaves an empty map for every
 * type.
 */
package app.cursor;

import androidx.arch.core.util.Function;
import androidx.core.util.Pair;

import database.DatabaseDelegate;

import android.database.Cursor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class CursorSetMapper implements Function {
    public final HashMap entriesByKey;

    public CursorSetMapper(HashMap entriesByKey) {
        this.entriesByKey = entriesByKey;
    }

    @Override
    public Object apply(Object input) {
        // The loop consumes the cursor from its current position to past the last row and does not
        // close it; a fresh cursor starts before the first row, so every row is visited.
        Cursor cursor = (Cursor) input;
        // groups the name/value pairs of each row under the id in column 0
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            // The set is created the first time an id appears, and later rows with the same id add
            // to it. Example: rows (5,a,x), (5,b,y) give 5 -> {(a,x),(b,y)}; a repeated (a,x) is
            // dropped because Pair compares its elements.
            Set<Pair> entries = (Set<Pair>) entriesByKey.get(id);

            if (entries == null) {
                entries = new HashSet<>();
                entriesByKey.put(id, entries);
            }

            String name = cursor.getString(1);
            String value = cursor.getString(2);
            Pair entry = new Pair(name, value);

            entries.add(entry);
        }

        // Results are read from entriesByKey, not from the return value.
        return null;
    }

    public CursorSetMapper(Set<DatabaseHolder> databaseHandles) {
        entriesByKey = new HashMap<>();

        for (DatabaseHolder handle : databaseHandles) {
            handle.getClass();
            DatabaseDelegate key = handle.delegate;
            entriesByKey.put(DatabaseKey.class, key);

        }
    }

    /**
     * Types 3, 4 and all others each leave entriesByKey as a new empty HashMap.
     */
    public CursorSetMapper(int type) {
        switch (type) {
            case 3: {
                entriesByKey = new HashMap<>();
                new HashMap<>();
                break;
            }

            case 4: {
                entriesByKey = new HashMap<>();
                break;
            }

            default: {
                entriesByKey = new HashMap<>();
                break;
            }

        }
    }
}
