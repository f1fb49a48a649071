/*
 * On class load, sets INSTANCE and then installs a Payload.class chain whose step 2 wraps an inner
 * Payload.class chain around a TracingInterceptor(1).
 */
package app.util2;

import app.handler.ThrowingHandler;
import app.reflect.ReflectionHelper;

public final class ThrowingHandlerChainY4 implements ThrowingHandler {
    public static final ThrowingHandlerChainY4 INSTANCE;

    static {
        ThrowingHandlerChainY4 instance = new ThrowingHandlerChainY4();
        INSTANCE = instance;
        ReflectionHelper.install(ReflectionHelper.chain(Payload.class,
        ReflectionHelper.step(ReflectionHelper.chain(Payload.class,
        new TracingInterceptor(1))
        , 2)));
    }

    @Override // ThrowingHandler
    public void handle(Object arg0, Object arg1) {
        // Ignores arg1 and always throws whatever ReflectionHelper.failure builds from arg0.
        throw ReflectionHelper.failure(arg0);
    }
}
