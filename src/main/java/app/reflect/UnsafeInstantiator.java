/*
 * Creates objects by calling allocateInstance on the sun.misc.Unsafe singleton captured during
 * InstanceAllocator setup. This runs no constructor, so fields keep their default values.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import util.ReflectionChecks;

public final class UnsafeInstantiator extends InstanceAllocator {

  public final Method allocateMethod;
  /**
   * This is the receiver for allocateMethod, which is an instance method, unlike the static
   * methods the other two allocators call.
   */
  public final Object unsafe;

  public UnsafeInstantiator(Method allocateMethod, Object unsafe) {
    this.allocateMethod = allocateMethod;
    this.unsafe = unsafe;
  }

  @Override
  public Object allocateInstance(Class<?> rawType) throws IllegalAccessException
      , InvocationTargetException {
    String message = ReflectionChecks.checkInstantiable(rawType);
    if (message != null) {
      throw new AssertionError("UnsafeAllocator is used for non-instantiable type: ".concat(message));
    }
    // Returns the bare instance. Exceptions from the target surface as InvocationTargetException.
    return allocateMethod.invoke(unsafe, rawType);
  }
}
