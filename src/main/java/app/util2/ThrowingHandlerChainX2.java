/*
 * On class load, sets INSTANCE and then installs, through ReflectionHelper, three nested
 * Payload.class chains wrapping a TracingInterceptor(1) core, joined by step 2 and step 3.
 */
package app.util2;

import app.handler.ThrowingHandler;
import app.reflect.ReflectionHelper;

public final class ThrowingHandlerChainX2 implements ThrowingHandler {
    public static final ThrowingHandlerChainX2 INSTANCE;

    static {
        ThrowingHandlerChainX2 instance = new ThrowingHandlerChainX2();
        INSTANCE = instance;
        ReflectionHelper.install(ReflectionHelper.chain(Payload.class,
        ReflectionHelper.step(ReflectionHelper.chain(Payload.class,
        ReflectionHelper.step(ReflectionHelper.chain(Payload.class,
        new TracingInterceptor(1))
        , 2))
        , 3)));
    }

    @Override // ThrowingHandler
    public void handle(Object arg0, Object arg1) {
        // Never returns normally: ignores arg1 and throws ReflectionHelper.failure's result for
        // arg0.
        throw ReflectionHelper.failure(arg0);
    }
}
