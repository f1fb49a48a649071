package app.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Used when AccessibleObject#canAccess is not available; allows every access.
 */
public final class NoOpAccessChecker extends AccessChecker {

  @Override
  public boolean canAccess(Object instance, AccessibleObject object) {
    // Ignores both arguments, so every member counts as accessible.
    return true;
  }

}
