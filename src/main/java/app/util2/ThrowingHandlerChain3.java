/*
 * On class load, sets INSTANCE and then installs four nested Payload.class chains around a
 * TracingInterceptor(1) core, joined by steps 2, 3 and 4.
 */
package app.util2;

import app.handler.ThrowingHandler;
import app.reflect.ReflectionHelper;

public final class ThrowingHandlerChain3 implements ThrowingHandler {
    public static final ThrowingHandlerChain3 INSTANCE;

    static {
        ThrowingHandlerChain3 instance = new ThrowingHandlerChain3();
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
        // Ignores arg1 and always throws ReflectionHelper.failure's result for arg0.
        throw ReflectionHelper.failure(arg0);
    }
}
