/*
 * Writes fields into a Parcel as blocks headed by a length int and a field id int, and scans such
 * blocks forward to find a field. writeField patches the open block's length when the next block
 * starts; containsKey reads headers from readPosition up to endPosition, keeping the last id in
 * pendingKey; copy nests an instance at the current position, bounded by readPosition once
 * scanning has moved it.
 */
package parcel;

import androidx.collection.ArrayMap;

import android.os.Parcel;
import android.util.SparseIntArray;

/** Parcel reader/writer. */
public final class ParcelWriter extends ParcelWriterBase {

  public final Parcel parcel;
  public final int endPosition;
  public final int startPosition;
  public final String indent;

  public final SparseIntArray positions;
  public int readPosition;

  public int currentBlock;
  public int pendingKey;

  public ParcelWriter(Parcel parcel) {
    this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(0), new ArrayMap(0), new ArrayMap(0));
  }

  public ParcelWriter(Parcel parcel, int dataPos, int dataSize, String indent, ArrayMap readFilter, ArrayMap writeFilter, ArrayMap readPosFilter) {
    super(readFilter, writeFilter, readPosFilter);
    this.parcel = parcel;
    positions = new SparseIntArray();
    startPosition = dataPos;
    readPosition = dataPos;
    endPosition = dataSize;
    currentBlock = -1;
    pendingKey = -1;
    this.indent = indent;
  }

  @Override
  public final ParcelWriter copy() {
    return new ParcelWriter(parcel, parcel.dataPosition(), readPosition == startPosition ? endPosition : readPosition, indent + "  ", first, second, third);
  }

  @Override
  public final boolean containsKey(int key) {
    while (readPosition < endPosition) {
      int entry = pendingKey;
      if (entry == key) {
        return true;
      }
      // Ids compare as decimal strings, so the scan stops once the current id sorts after the key;
      // searching for 10 stops at id 9, since "9" sorts after "10".
      if (String.valueOf(entry).compareTo(String.valueOf(key)) > 0) {
        return false;
      }
      parcel.setDataPosition(readPosition);
      int length = parcel.readInt();
      pendingKey = parcel.readInt();
      readPosition += length;
    }
    return pendingKey == key;
  }

  @Override
  public final void writeField(int field) {
    final Parcel p = parcel;
    int start = currentBlock;
    SparseIntArray map = positions;
    if (start >= 0) {
      start = map.get(start);
      int end = p.dataPosition();
      p.setDataPosition(start);
      // Length spans header and payload: a block opened at 100 and closed at 120 gets 20, which
      // containsKey adds to reach the next block at 120.
      p.writeInt(end - start);
      p.setDataPosition(end);
    }
    currentBlock = field;
    map.put(field, p.dataPosition());
    p.writeInt(0);
    p.writeInt(field);
  }
}
