/*
 * Immutable pair of a byte-array payload and a Priority, compared by array contents rather than by
 * array identity.
 */
package event;

import java.util.Arrays;

/** An event holding a byte payload and its {@link Priority}. */
public final class Event {
  public final byte[] payload;
  public final Priority priority;

  public Event(Object payload, Priority priority) {
    if (payload == null) {
      throw new NullPointerException("Null payload");
    }
    // The payload arrives as Object and is cast, so a non-byte[] argument throws
    // ClassCastException. The array is stored as given, not copied.
    this.payload = (byte[]) payload;
    this.priority = priority;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Event) {
      Event that = (Event) o;
      // Arrays.equals compares element by element, so events built from separate arrays with the
      // same bytes are equal. The constructor does not check priority, and equals and hashCode
      // need it to be non-null.
      return Arrays.equals(this.payload, that.payload)
          && this.priority.equals(that.priority);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h *= 1000003;
    h ^= Arrays.hashCode(this.payload);
    h *= 1000003;
    h ^= this.priority.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "Event{"
        + "code=null"
        + ", "
        + "payload="
        + payload
        + ", "
        + "priority="
        + priority
        + "}";
  }
}
