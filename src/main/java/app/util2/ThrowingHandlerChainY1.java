/*
 * On class load, sets INSTANCE and then installs, through ReflectionHelper, five nested
 * Payload.class chains around a TracingInterceptor(1) core, joined from the inside out by steps 2,
 * 3, 4 and 5.
 */
package app.util2;

import app.handler.ThrowingHandler;
import app.reflect.ReflectionHelper;

public final class ThrowingHandlerChainY1 implements ThrowingHandler {
    public static final ThrowingHandlerChainY1 INSTANCE;

    static {
        ThrowingHandlerChainY1 instance = new ThrowingHandlerChainY1();
        INSTANCE = instance;
        ReflectionHelper.install(ReflectionHelper.chain(Payload.class,
        ReflectionHelper.step(ReflectionHelper.chain(Payload.class,
        ReflectionHelper.step(ReflectionHelper.chain(Payload.class,
        ReflectionHelper.step(ReflectionHelper.chain(Payload.class,
        ReflectionHelper.step(ReflectionHelper.chain(Payload.class,
        new TracingInterceptor(1))
        , 2))
        , 3))
        , 4))
        , 5)));
    }

    @Override // ThrowingHandler
    public void handle(Object arg0, Object arg1) {
        // Never returns normally: ignores arg1 and throws what ReflectionHelper.failure builds
        // from arg0.
        throw ReflectionHelper.failure(arg0);
    }
}
