/*
 * Chooses, during static initialization, a way to create objects without running the requested
 * type's own constructors. It tries three JDK-internal routes in order and keeps the first whose
 * reflective setup completes without an exception. Each route is wrapped in an InstanceAllocator
 * subclass that calls the captured Method. If every attempt fails, a fallback throws on each
 * allocation. Callers use INSTANCE.
 */
package app.reflect;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class InstanceAllocator {

  /**
   * Because it is assigned in a static initializer, the probing below runs once per loading of the
   * class.
   */
  public static final InstanceAllocator INSTANCE = initAllocator();

  public abstract Object allocateInstance(Class<?> rawType) throws IllegalAccessException
      , InvocationTargetException;

  private static InstanceAllocator initAllocator() {
    try {
      // first try an Unsafe
      Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
      // theUnsafe is a private static field. setAccessible lets it be read, and get(null) works
      // because the field is static.
      Field f = unsafeClass.getDeclaredField("theUnsafe");
      f.setAccessible(true);
      Object unsafe = f.get(null);
      Method allocateMethod = unsafeClass.getMethod("allocateInstance", Class.class);
      return new UnsafeInstantiator(allocateMethod, unsafe);
    } catch (Exception ignored) {
    }

    // Any failure on the previous route, such as a missing class, field or method or denied
    // access, falls through to this one.
    try {
      // then try ObjectStreamClass
      Method getConstructorId = ObjectStreamClass.class
                              .getDeclaredMethod("getConstructorId", Class.class);
      getConstructorId.setAccessible(true);
      // Passing Object.class returns the ID of Object's no-arg constructor. Later allocations then
      // run only that constructor.
      int constructorId = (Integer) getConstructorId.invoke(null, Object.class);
      Method newInstance = ObjectStreamClass.class
                             .getDeclaredMethod("newInstance", Class.class, int.class);
      newInstance.setAccessible(true);
      return new ObjectStreamInstantiator(newInstance, constructorId);
    } catch (Exception ignored) {
    }

    try {
      // then try ObjectInputStream
      Method newInstanceMethod = ObjectInputStream.class
                                   .getDeclaredMethod("newInstance", Class.class, Class.class);
      // This newInstance takes the class to create and the class whose constructor to run.
      newInstanceMethod.setAccessible(true);
      return new ObjectInputStreamInstantiator(newInstanceMethod);
    } catch (Exception ignored) {
    }

    // no allocation mechanism available
    return new InstanceAllocator() {
      @Override
      public Object allocateInstance(Class<?> rawType) {
        // Failing at allocation time instead of load time lets the class load even where no route
        // works.
        throw new UnsupportedOperationException("Cannot allocate " + rawType);
      }
    };
  }
}
