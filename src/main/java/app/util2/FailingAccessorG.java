/*
 * Defines an accessor whose accept throws the failure that ReflectionHelper.createFailure builds
 * from the proxy. Loading the class registers a nested proxy entry chain for ProxyTarget.
 */
package app.util2;

import app.accessors.Accessor;
import app.reflect.ReflectionHelper;

public final class FailingAccessorG implements Accessor {
    public static final FailingAccessorG INSTANCE = new FailingAccessorG();
    static {
        // Three nested entries: the innermost wraps TracingInterceptor(1), and the outer ones wrap
        // it at depths 2 and 3.
        ReflectionHelper.registerProxies(ReflectionHelper.createEntry(ProxyTarget.class,
                ReflectionHelper.wrapDepth(ReflectionHelper.createEntry(ProxyTarget.class,
                ReflectionHelper.wrapDepth(ReflectionHelper.createEntry(ProxyTarget.class,
                new TracingInterceptor(1)), 2)), 3)));
    }
    @Override
    public void accept(Object proxy, Object interceptor) {
        throw ReflectionHelper.createFailure(proxy);
    }
}
