/*
 * Defines an accessor whose accept throws the failure that ReflectionHelper.createFailure builds
 * from the proxy. Loading the class, for example on first access to INSTANCE, registers a nested
 * proxy entry chain for ProxyTarget.
 */
package app.util2;

import app.accessors.Accessor;
import app.reflect.ReflectionHelper;

public final class FailingAccessorC implements Accessor {
    public static final FailingAccessorC INSTANCE = new FailingAccessorC();
    static {
        // Six nested entries: the innermost wraps TracingInterceptor(1), and each outer entry
        // wraps the previous one at depths 2 through 6, giving a deeper chain than the three-level
        // accessors.
        ReflectionHelper.registerProxies(ReflectionHelper.createEntry(ProxyTarget.class,
                ReflectionHelper.wrapDepth(ReflectionHelper.createEntry(ProxyTarget.class,
                ReflectionHelper.wrapDepth(ReflectionHelper.createEntry(ProxyTarget.class,
                ReflectionHelper.wrapDepth(ReflectionHelper.createEntry(ProxyTarget.class,
                ReflectionHelper.wrapDepth(ReflectionHelper.createEntry(ProxyTarget.class,
                ReflectionHelper.wrapDepth(ReflectionHelper.createEntry(ProxyTarget.class,
                new TracingInterceptor(1)), 2)), 3)), 4)), 5)), 6)));
    }
    @Override
    public void accept(Object proxy, Object interceptor) {
        throw ReflectionHelper.createFailure(proxy);
    }
}
