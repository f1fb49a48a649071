/*
 * Creates instances through ObjectStreamClass's private static newInstance, reusing the
 * constructor ID that InstanceAllocator captured during setup.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import util.ReflectionChecks;

public final class ObjectStreamInstantiator extends InstanceAllocator {

  public final Method newInstanceMethod;
  /**
   * This is the ID of Object's no-arg constructor, obtained from getConstructorId(Object.class).
   */
  public final int constructorId;

  public ObjectStreamInstantiator(Method newInstanceMethod, int constructorId) {
    this.newInstanceMethod = newInstanceMethod;
    this.constructorId = constructorId;
  }

  @Override
  public Object allocateInstance(Class<?> rawType) throws IllegalAccessException
      , InvocationTargetException {
    String message = ReflectionChecks.checkInstantiable(rawType);
    // A non-null message from checkInstantiable rejects the type with an AssertionError before any
    // reflective call.
    if (message != null) {
      throw new AssertionError("UnsafeAllocator is used for non-instantiable type: ".concat(message));
    }
    // The receiver is null because newInstance is static. The int is boxed into invoke's varargs.
    return newInstanceMethod.invoke(null, rawType, constructorId);
  }
}
