/*
 * On class load, sets INSTANCE and then installs, through ReflectionHelper, three nested
 * Payload.class chains wrapping a TracingInterceptor(1) core, linked by step 2 and step 3.
 */
package app.util2;

import app.handler.ThrowingHandler;
import app.reflect.ReflectionHelper;

public final class ThrowingHandlerChainY2 implements ThrowingHandler {
    public static final ThrowingHandlerChainY2 INSTANCE;

    static {
        ThrowingHandlerChainY2 instance = new ThrowingHandlerChainY2();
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
