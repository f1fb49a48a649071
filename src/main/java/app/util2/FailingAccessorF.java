/*
 * Defines an accessor whose accept throws the failure that ReflectionHelper.createFailure builds
 * from the proxy. Loading the class builds an eleven-level proxy entry chain for ProxyTarget.
 * Unlike the accessors that call registerProxies, this one keeps the chain in a local map.
 */
package app.util2;

import app.accessors.Accessor;
import app.reflect.ReflectionHelper;

import java.util.Collections;
import java.util.HashMap;

public final class FailingAccessorF implements Accessor {
    public static final FailingAccessorF INSTANCE = new FailingAccessorF();

  static {
    // Nesting starts from TracingInterceptor(1) in the innermost entry. Each of the ten outer
    // entries wraps the previous one at depths 2 through 11, and the outermost entry is not
    // wrapped in a depth. createEntry returns the chain as a HashMap.
    HashMap<Object, Object> map = ReflectionHelper.createEntry(ProxyTarget.class,
            ReflectionHelper.wrapDepth(ReflectionHelper.createEntry(ProxyTarget.class,
            ReflectionHelper.wrapDepth(ReflectionHelper.createEntry(ProxyTarget.class,
            ReflectionHelper.wrapDepth(ReflectionHelper.createEntry(ProxyTarget.class,
            ReflectionHelper.wrapDepth(ReflectionHelper.createEntry(ProxyTarget.class,
            ReflectionHelper.wrapDepth(ReflectionHelper.createEntry(ProxyTarget.class,
            ReflectionHelper.wrapDepth(ReflectionHelper.createEntry(ProxyTarget.class,
            ReflectionHelper.wrapDepth(ReflectionHelper.createEntry(ProxyTarget.class,
            ReflectionHelper.wrapDepth(ReflectionHelper.createEntry(ProxyTarget.class,
            ReflectionHelper.wrapDepth(ReflectionHelper.createEntry(ProxyTarget.class,
            ReflectionHelper.wrapDepth(ReflectionHelper.createEntry(ProxyTarget.class,
            new TracingInterceptor(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11));
    Collections.unmodifiableMap(new HashMap<>(map));
  }
    @Override
    public void accept(Object proxy, Object interceptor) {
        throw ReflectionHelper.createFailure(proxy);
    }
}
