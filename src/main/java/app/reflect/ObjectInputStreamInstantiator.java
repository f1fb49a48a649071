/*
 * Creates an instance of rawType through ObjectInputStream's private static newInstance method. It
 * does so only after ReflectionChecks.checkInstantiable returns no message.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import util.ReflectionChecks;

public final class ObjectInputStreamInstantiator extends InstanceAllocator {

  public final Method newInstanceMethod;

  public ObjectInputStreamInstantiator(Method newInstanceMethod) {
    this.newInstanceMethod = newInstanceMethod;
  }

  @Override
  public Object allocateInstance(Class<?> rawType) throws IllegalAccessException
      , InvocationTargetException {
    String message = ReflectionChecks.checkInstantiable(rawType);
    // A non-null message means the type is rejected. It is raised as an AssertionError, which
    // catch blocks for Exception do not intercept.
    if (message != null) {
      throw new AssertionError("UnsafeAllocator is used for non-instantiable type: ".concat(message));
    }
    // The receiver is null because the method is static. Object.class names the constructor that
    // runs, so rawType's constructors are skipped.
    return newInstanceMethod.invoke(null, rawType, Object.class);
  }
}
