/*
 * Holds a key and a value fixed at construction as a Map.Entry; both fields are final, and
 * setValue always throws UnsupportedOperationException.
 */
package app.util2;

import java.io.Serializable;
import java.util.Map;

public final class ImmutableEntry implements Map.Entry, Serializable {
    public final Object key;
    public final Object value;

    public ImmutableEntry(Object k, Object v) {
        this.key = k;
        this.value = v;
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final Object setValue(Object v) {
        throw new UnsupportedOperationException();
    }
}
