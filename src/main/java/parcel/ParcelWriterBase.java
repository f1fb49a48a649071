/*
 * Base for keyed field readers and writers that hold three ArrayMaps by reference. The constructor
 * copies nothing, so an instance built with the same maps sees every entry another adds.
 */
package parcel;

import androidx.collection.ArrayMap;

/** Reads and writes keyed fields; the three caches are shared with every copy. */
public abstract class ParcelWriterBase {
  public final ArrayMap first;
  public final ArrayMap second;
  public final ArrayMap third;

  protected ParcelWriterBase(ArrayMap first, ArrayMap second, ArrayMap third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public abstract ParcelWriterBase copy();

  public abstract boolean containsKey(int key);

  public abstract void writeField(int field);
}
