/*
 * Forwards access checks to the AccessibleObject.canAccess Method found by reflection during
 * AccessChecker setup.
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;

/**
 * delegate for AccessibleObject#canAccess(Object)
 */
public final class CanAccessChecker extends AccessChecker {

  public final Method canAccessMethod;

  public CanAccessChecker(Method canAccessMethod) {
    this.canAccessMethod = canAccessMethod;
  }

  @Override
  public boolean canAccess(Object instance, AccessibleObject object) {
    try {
      // Calls object.canAccess(instance) and unboxes the Boolean that invoke returns.
      return (Boolean) canAccessMethod.invoke(object, instance);
    } catch (Exception e) {
      // Reflective failures of any kind are rethrown unchecked, so callers of canAccess handle no
      // checked exceptions.
      throw new RuntimeException("Failed invoking canAccess", e);
    }
  }

}
