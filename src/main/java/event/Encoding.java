/*
 * Immutable value type holding a non-null encoding name. Equality, hash and string form all come
 * from that name alone, so two instances with the same name behave as the same map key.
 */
package event;

/** Describes an encoding by its name. */
public final class Encoding {

  public final String name;

  public Encoding(String name) {
    // The null check here lets equals and hashCode call name without checking it.
    if (name == null) {
      throw new NullPointerException("name is null");
    }
    this.name = name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o instanceof Encoding) {
      Encoding that = (Encoding) o;
      return (this.name.equals(that.name));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.name.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "Encoding{" + "name=\"" + name + "\"}";
  }
}
