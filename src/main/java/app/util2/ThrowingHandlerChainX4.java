/*
 * On class load, sets INSTANCE and then installs, through ReflectionHelper, four nested
 * Payload.class chains around a TracingInterceptor(1) core, joined by steps 2, 3 and 4.
 */
package app.util2;

import app.handler.ThrowingHandler;
import app.reflect.ReflectionHelper;

public final class ThrowingHandlerChainX4 implements ThrowingHandler {
    public static final ThrowingHandlerChainX4 INSTANCE;

    static {
        ThrowingHandlerChainX4 instance = new ThrowingHandlerChainX4();
        INSTANCE = instance;
        ReflectionHelper.install(ReflectionHelper.chain(Payload.class,
        ReflectionHelper.step(ReflectionHelper.chain(Payload.class,
        ReflectionHelper.step(ReflectionHelper.chain(Payload.class,
        ReflectionHelper.step(ReflectionHelper.chain(Payload.class,
        new TracingInterceptor(1))
        , 2))
        , 3))
        , 4)));
    }

    @Override // ThrowingHandler
    public void handle(Object arg0, Object arg1) {
        // Never returns normally: ignores arg1 and throws ReflectionHelper.failure's result for
        // arg0.
        throw ReflectionHelper.failure(arg0);
    }
}
