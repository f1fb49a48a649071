/*
 * Defines an accessor whose accept throws the failure that ReflectionHelper.createFailure builds
 * from the proxy. Loading the class registers a single unwrapped ProxyTarget entry around
 * TracingInterceptor(1).
 */
package app.util2;

import app.accessors.Accessor;
import app.reflect.ReflectionHelper;

public final class FailingAccessorH implements Accessor {
    public static final FailingAccessorH INSTANCE = new FailingAccessorH();
    static {
        ReflectionHelper.registerProxies(ReflectionHelper.createEntry(ProxyTarget.class, new TracingInterceptor(1)));
    }
    @Override
    public void accept(Object proxy, Object interceptor) {
        throw ReflectionHelper.createFailure(proxy);
    }
}
