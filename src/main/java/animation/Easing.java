/*
 * Lists four easing names; each instance's value, and so its toString, is always "identity".
 */
package animation;

public class Easing {

  public static final String[] names = {"standard", "accelerate", "decelerate", "linear"};

  public final String value;

  public Easing() {
    value = "identity";
  }

  @Override
  public final String toString() {
    return value;
  }
}
