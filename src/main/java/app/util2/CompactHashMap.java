/*
 * Implements a Map that keeps entries in three parallel arrays indexed 0 to size-1: packed
 * hash-and-link ints, keys and values. A power-of-two bucket array holds 1-based entry numbers,
 * and each chain runs through the low bits of the packed ints. The first put allocates everything
 * from the hint in metadata. put appends entries, grows the buckets through resizeTable and grows
 * the arrays about 1.5 times; once a chain reaches nine links it switches to a LinkedHashMap
 * delegate, and later calls forward to that delegate. remove fills the hole with the last entry so
 * the arrays stay dense.
 */
package app.util2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class CompactHashMap extends AbstractMap implements Serializable {
    /**
     * Sentinel that removeEntry returns for an absent key, so a key mapped to null can still be
     * told apart from no mapping.
     */
    public static final Object NOT_FOUND = new Object();
    /**
     * The view objects are built on the first call to entrySet, values or keySet and then reused;
     * being transient, they are rebuilt lazily after deserialization.
     */
    public transient OverlayAdClickListener entrySetView;
    public transient DownloadListener2 valuesView;
    /**
     * Null before the first put and after clearing a delegated map; otherwise either the byte[],
     * short[] or int[] bucket array from HashBuckets, or the LinkedHashMap delegate.
     */
    public transient Object table;
    /**
     * Per entry, the bits above the mask hold its hash prefix and the bits within the mask hold
     * the 1-based number of the next entry in its chain; 0 ends the chain.
     */
    public transient int[] entries;
    public transient Object[] keys;
    public transient OverlayAdClickListener keySetView;
    public transient Object[] values;
    /**
     * Counts only array entries; it is not updated while a delegate is active, which is why size()
     * asks the delegate.
     */
    public transient int size;
    /**
     * Before the first put this is an expected-size hint, 12 by default; afterwards the low five
     * bits hold the bucket mask's bit count, and the bits from 32 up are bumped by 32 on each
     * change.
     */
    public transient int metadata = Math.min(Math.max(12, 1), 1073741823);

    /**
     * Example: low bits 4 give (1 << 4) - 1 = 15, a 16-slot table.
     */
    public int hashTableMask() {
        return (1 << (this.metadata & 31)) - 1;
    }

    /**
     * Returns the new mask. The entry targetEntryIndex goes in first; because later entries are
     * pushed onto the front of each chain, it ends at the tail, which matches the next bits of 0
     * that put writes for it afterwards.
     */
    public int resizeTable(int m, int newCapacity, int targetHash, int targetEntryIndex) {
        int rehashedMask = newCapacity - 1;
        Object rehashedTable = HashBuckets.create(newCapacity);
        if (targetEntryIndex != 0) {
            HashBuckets.set(targetHash & rehashedMask, targetEntryIndex + 1, rehashedTable);
        }
        Object oldTable = this.table;
        Objects.requireNonNull(oldTable);
        int[] oldEntries = getEntries();
        for (int tableIndex = 0; tableIndex <= m; tableIndex++) {
            int entryIndex = HashBuckets.get(tableIndex, oldTable);
            while (entryIndex != 0) {
                int entryIndexMinusOne = entryIndex - 1;
                int oldEntry = oldEntries[entryIndexMinusOne];
                int nextIndex = oldEntry & m;
                // The bucket index is the hash's low bits, so OR-ing it with the stored prefix
                // restores the bits the wider mask needs: m = 15, bucket 5, prefix 0x30 gives
                // 0x35, which lands in bucket 53 of 64.
                int oldEntryHash = (~m & oldEntry) | tableIndex;
                int rehashedIndex = rehashedMask & oldEntryHash;
                int rehashedNext = HashBuckets.get(rehashedIndex, rehashedTable);
                // Entries are pushed onto the front of the new bucket, which reverses chain order;
                // each packed int is rewritten with the wider prefix and the old head as its next
                // link.
                HashBuckets.set(rehashedIndex, entryIndex, rehashedTable);
                oldEntries[entryIndexMinusOne] = (rehashedNext & rehashedMask) | (oldEntryHash & (~rehashedMask));
                entryIndex = nextIndex;
            }
        }
        this.table = rehashedTable;
        // Example: 32 - numberOfLeadingZeros(63) = 6, and the modification bits are kept.
        this.metadata = (32 - Integer.numberOfLeadingZeros(rehashedMask)) & 31 | (this.metadata & (-32));
        return rehashedMask;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public void clear() {
        if (isUninitialized()) {
            return;
        }
        this.metadata += 32;
        Map delegateOrNull = getDelegateMap();
        if (delegateOrNull != null) {
            // Turns the delegate's current size, at least 3, into the hint; because table becomes
            // null, the next put reallocates the arrays.
            this.metadata = Math.min(Math.max(size(), 3), 1073741823);
            delegateOrNull.clear();
            this.table = null;
            this.size = 0;
            return;
        }
        // Only slots below size are in use; the arrays and bucket table stay allocated for reuse.
        Arrays.fill(getKeys(), 0, this.size, null);
        Arrays.fill(getValues(), 0, this.size, null);
        Object maskingArray = this.table;
        Objects.requireNonNull(maskingArray);
        // HashBuckets.create may return any of these three array types, so each one is zeroed with
        // its own fill.
        if (maskingArray instanceof byte[]) {
            Arrays.fill((byte[]) maskingArray, (byte) 0);
        } else if (maskingArray instanceof short[]) {
            Arrays.fill((short[]) maskingArray, (short) 0);
        } else {
            Arrays.fill((int[]) maskingArray, 0);
        }
        Arrays.fill(getEntries(), 0, this.size, 0);
        this.size = 0;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public boolean containsKey(Object key) {
        Map delegate = getDelegateMap();
        if (delegate != null) {
            return delegate.containsKey(key);
        }
        return indexOf(key) != -1;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public boolean containsValue(Object value) {
        Map delegate = getDelegateMap();
        if (delegate != null) {
            return delegate.containsValue(value);
        }
        for (int i = 0; i < this.size; i++) {
            if (Equality.equal(value, getValues()[i])) {
                return true;
            }
        }
        return false;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Set entrySet() {
        // Built once with mode 0 and cached; keySet builds the same type with mode 1.
        OverlayAdClickListener result = this.entrySetView;
        if (result != null) {
            return result;
        }
        OverlayAdClickListener entrySetView = new OverlayAdClickListener(this, 0);
        this.entrySetView = entrySetView;
        return entrySetView;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Object get(Object key) {
        Map delegate = getDelegateMap();
        if (delegate != null) {
            return delegate.get(key);
        }
        // A missing key also yields null, the same result as a key mapped to null.
        int index = indexOf(key);
        if (index == -1) {
            return null;
        }
        return getValues()[index];
    }

    /**
     * A Map in the table field means the map is in delegate mode.
     */
    public Map getDelegateMap() {
        Object obj = this.table;
        if (obj instanceof Map) {
            return (Map) obj;
        }
        return null;
    }

    /**
     * These accessors throw NullPointerException before the first put or in delegate mode, when
     * the arrays are null.
     */
    public int[] getEntries() {
        int[] iArr = this.entries;
        Objects.requireNonNull(iArr);
        return iArr;
    }

    public Object[] getKeys() {
        Object[] objArr = this.keys;
        Objects.requireNonNull(objArr);
        return objArr;
    }

    public Object[] getValues() {
        Object[] objArr = this.values;
        Objects.requireNonNull(objArr);
        return objArr;
    }

    /**
     * Callers check for a delegate first, because in delegate mode the table is a Map and not a
     * bucket array.
     */
    public int indexOf(Object key) {
        if (isUninitialized()) {
            return -1;
        }
        int hash = HashSpread.hash(key);
        int mask = hashTableMask();
        Object obj = this.table;
        Objects.requireNonNull(obj);
        int next = HashBuckets.get(hash & mask, obj);
        if (next == 0) {
            return -1;
        }
        // Acts as a cheap filter: Equality.equal runs only when an entry's stored prefix matches
        // the key's hash bits above the mask.
        int hashPrefix = mask ^ (-1);
        int seen = hash & hashPrefix;
        do {
            int index = next - 1;
            int nextHash = getEntries()[index];
            if ((nextHash & hashPrefix) == seen && Equality.equal(key, getKeys()[index])) {
                return index;
            }
            next = nextHash & mask;
        } while (next != 0);
        return -1;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public boolean isEmpty() {
        return size() == 0;
    }

    public boolean isUninitialized() {
        return this.table == null;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Set keySet() {
        OverlayAdClickListener result = this.keySetView;
        if (result != null) {
            return result;
        }
        OverlayAdClickListener keySetView = new OverlayAdClickListener(this, 1);
        this.keySetView = keySetView;
        return keySetView;
    }

    /**
     * Fills the vacated dstIndex with the last entry and must run before size drops, since size()
     * picks the source. Example: with size 5 and dstIndex 1, entry 4 moves to slot 1, and
     * whichever link held number 5 (the bucket head or a predecessor's next bits) becomes 2.
     */
    public void moveLastEntry(int dstIndex, int mask) {
        Object obj = this.table;
        Objects.requireNonNull(obj);
        int[] entries = getEntries();
        Object[] keys = getKeys();
        Object[] values = getValues();
        int srcIndex = size() - 1;
        if (dstIndex < srcIndex) {
            Object key = keys[srcIndex];
            keys[dstIndex] = key;
            values[dstIndex] = values[srcIndex];
            keys[srcIndex] = null;
            values[srcIndex] = null;
            entries[dstIndex] = entries[srcIndex];
            entries[srcIndex] = 0;
            int tableIndex = HashSpread.hash(key) & mask;
            int next = HashBuckets.get(tableIndex, obj);
            int srcEntryNumber = srcIndex + 1;
            if (next != srcEntryNumber) {
                int hashPrefix = mask ^ (-1);
                while (true) {
                    int nextIndex = next - 1;
                    int entry = entries[nextIndex];
                    int entryNext = entry & mask;
                    if (entryNext == srcEntryNumber) {
                        // Keeps the predecessor's prefix and replaces only its next bits.
                        entries[nextIndex] = (entry & hashPrefix) | ((dstIndex + 1) & mask);
                        return;
                    }
                    next = entryNext;
                }
            } else {
                HashBuckets.set(tableIndex, dstIndex + 1, obj);
            }
        } else {
            // Removing the last entry leaves nothing to move, so the slot is simply cleared.
            keys[dstIndex] = null;
            values[dstIndex] = null;
            entries[dstIndex] = 0;
        }
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Object put(Object key, Object value) {
        if (isUninitialized()) {
            Checks.check("Arrays already allocated", isUninitialized());
            int metadata = this.metadata;
            // Rounds the hint up to a power of two above it, at least 4. Example: hint 12 gives
            // buckets 13; highestOneBit is 8 and 13 > 8, so the table gets 16 slots.
            int buckets = Math.max(metadata + 1, 2);
            int highestOneBit = Integer.highestOneBit(buckets);
            if (buckets > ((int) (1.0d * highestOneBit))) {
                highestOneBit += highestOneBit;
                // Doubling past 2^30 overflows to a non-positive int, so the table size is capped
                // at 2^30.
                if (highestOneBit <= 0) {
                    highestOneBit = 1073741824;
                }
            }
            int tableSize = Math.max(4, highestOneBit);
            this.table = HashBuckets.create(tableSize);
            int oldMetadata = this.metadata;
            this.metadata = (32 - Integer.numberOfLeadingZeros(tableSize - 1)) & 31 | (oldMetadata & (-32));
            // The arrays take the hint read before metadata was overwritten (12 slots here), not
            // the table size.
            this.entries = new int[metadata];
            this.keys = new Object[metadata];
            this.values = new Object[metadata];
        }
        Map delegateOrNull = getDelegateMap();
        if (delegateOrNull != null) {
            return delegateOrNull.put(key, value);
        }
        int[] entries = getEntries();
        Object[] keys = getKeys();
        Object[] values = getValues();
        int newEntryIndex = this.size;
        int newSize = newEntryIndex + 1;
        int hash = HashSpread.hash(key);
        int mask = hashTableMask();
        int tableIndex = hash & mask;
        Object obj = this.table;
        Objects.requireNonNull(obj);
        int next = HashBuckets.get(tableIndex, obj);
        // An empty bucket takes newSize as its head unless the count would exceed the mask. In
        // that case the table grows four-fold below 32 slots and two-fold above, e.g. 16 to 64 and
        // 64 to 128.
        if (next == 0) {
            if (newSize <= mask) {
                HashBuckets.set(tableIndex, newSize, obj);
            } else {
                mask = resizeTable(mask, (mask + 1) * (mask < 32 ? 4 : 2), hash, newEntryIndex);
            }
        } else {
            int hashPrefix = mask ^ (-1);
            int seen = hash & hashPrefix;
            int chainLength = 0;
            int index;
            int entryPrefix;
            do {
                index = next - 1;
                int nextHash = entries[index];
                entryPrefix = nextHash & hashPrefix;
                // An existing key keeps its slot; only the value changes, and the modification
                // bits are not bumped.
                if (entryPrefix == seen && Equality.equal(key, keys[index])) {
                    Object oldValue = values[index];
                    values[index] = value;
                    return oldValue;
                }
                next = nextHash & mask;
                // Counts the links walked; index ends on the chain's tail, where the new entry
                // will be linked.
                chainLength++;
            } while (next != 0);
            // Too many collisions in one bucket: move all entries into a LinkedHashMap delegate.
            if (chainLength >= 9) {
                // The delegate's capacity equals the bucket count, with load factor 1.0. Entries
                // are copied in array order, which after removals is not strict insertion order,
                // and the arrays are then dropped.
                LinkedHashMap delegate = new LinkedHashMap(hashTableMask() + 1, 1.0f);
                int i = isEmpty() ? -1 : 0;
                while (i >= 0) {
                    delegate.put(getKeys()[i], getValues()[i]);
                    i++;
                    if (i >= this.size) {
                        i = -1;
                    }
                }
                this.table = delegate;
                this.entries = null;
                this.keys = null;
                this.values = null;
                this.metadata += 32;
                return delegate.put(key, value);
            }
            if (newSize <= mask) {
                // Links the new entry after the tail while keeping the tail's prefix.
                entries[index] = (newSize & mask) | entryPrefix;
            } else {
                mask = resizeTable(mask, (mask + 1) * (mask < 32 ? 4 : 2), hash, newEntryIndex);
            }
        }
        int length = getEntries().length;
        if (newSize > length) {
            // Since + binds tighter than |, length 12 gives 1 | (6 + 12) = 19, capped at 2^30 - 1.
            int newLength = Math.min(1073741823, 1 | Math.max(1, length >>> 1) + length);
            if (newLength != length) {
                this.entries = Arrays.copyOf(getEntries(), newLength);
                this.keys = Arrays.copyOf(getKeys(), newLength);
                this.values = Arrays.copyOf(getValues(), newLength);
            }
        }
        int[] entries2 = getEntries();
        // The new entry is a tail with next bits 0; its prefix uses whatever mask resizeTable may
        // have just set.
        entries2[newEntryIndex] = hash & (~mask);
        getKeys()[newEntryIndex] = key;
        getValues()[newEntryIndex] = value;
        this.size = newSize;
        this.metadata += 32;
        return null;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Object remove(Object key) {
        Map delegate = getDelegateMap();
        if (delegate != null) {
            return delegate.remove(key);
        }
        Object oldValue = removeEntry(key);
        return oldValue == NOT_FOUND ? null : oldValue;
    }

    public Object removeEntry(Object key) {
        if (!isUninitialized()) {
            int m = hashTableMask();
            Object obj = this.table;
            Objects.requireNonNull(obj);
            int removedIndex = HashBuckets.find(key, null, m, obj, getEntries(), getKeys(), null);
            if (removedIndex != -1) {
                Object oldValue = getValues()[removedIndex];
                moveLastEntry(removedIndex, m);
                this.size--;
                this.metadata += 32;
                return oldValue;
            }
        }
        return NOT_FOUND;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public int size() {
        Map delegate = getDelegateMap();
        return delegate != null ? delegate.size() : this.size;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Collection values() {
        DownloadListener2 collection = this.valuesView;
        if (collection != null) {
            return collection;
        }
        DownloadListener2 valuesView = new DownloadListener2(this);
        this.valuesView = valuesView;
        return valuesView;
    }

    /**
     * All fields are transient, so the stream carries only the count and the key, value pairs, in
     * array order or in the delegate's iteration order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(size());
        Map delegate = getDelegateMap();
        if (delegate != null) {
            for (Object o : delegate.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                out.writeObject(e.getKey());
                out.writeObject(e.getValue());
            }
            return;
        }
        for (int i = 0; i < this.size; i++) {
            out.writeObject(getKeys()[i]);
            out.writeObject(getValues()[i]);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int count = in.readInt();
        // Same hint rule as clear(): at least 3 slots for the first put.
        this.metadata = Math.min(Math.max(count, 3), 1073741823);
        // Rebuilding goes through put, so the arrays come from the hint, and long chains can
        // switch to a delegate again.
        for (int i = 0; i < count; i++) {
            put(in.readObject(), in.readObject());
        }
    }

}
