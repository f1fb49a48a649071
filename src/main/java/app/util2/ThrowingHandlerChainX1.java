/*
 * On class load, sets INSTANCE and then installs, through ReflectionHelper, three nested
 * Payload.class chains around a TracingInterceptor(1) core, with step 2 and step 3 between them.
 */
package app.util2;

import app.handler.ThrowingHandler;
import app.reflect.ReflectionHelper;

public final class ThrowingHandlerChainX1 implements ThrowingHandler {
    public static final ThrowingHandlerChainX1 INSTANCE;

    static {
        ThrowingHandlerChainX1 instance = new ThrowingHandlerChainX1();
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
