package app.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;

public abstract class AccessChecker {

  /**
   * Chosen once when the class loads and never null, because the no-op checker is used when
   * canAccess cannot be found.
   */
  public static final AccessChecker INSTANCE = initAccessChecker();

  public abstract boolean canAccess(Object instance, AccessibleObject object);

  private static AccessChecker initAccessChecker() {
    // AccessibleObject#canAccess is only looked up on version 9 and later
    AccessChecker checker = com.google.gson.internal.JavaVersion.getMajorJavaVersion() < 9 ? null : tryNewCanAccessChecker();
    // if canAccess method is not available then don't call it
    return checker != null ? checker : new NoOpAccessChecker();
  }

  /**
   * Returns null instead of throwing when the method does not exist.
   */
  private static AccessChecker tryNewCanAccessChecker() {
    try {
      Method canAccessMethod
              = AccessibleObject.class.getDeclaredMethod("canAccess", Object.class);
      return new CanAccessChecker(canAccessMethod);
    } catch (NoSuchMethodException e) {
      return null;
    }
  }

}
