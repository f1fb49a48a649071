/*
 * On class load, sets INSTANCE and then installs one Payload.class chain holding a
 * TracingInterceptor(1); handle ignores arg1 and always throws ReflectionHelper.failure's result
 * for arg0.
 */
package app.util2;

import app.handler.ThrowingHandler;
import app.reflect.ReflectionHelper;

public final class ThrowingHandlerPlain implements ThrowingHandler {
    public static final ThrowingHandlerPlain INSTANCE;

    static {
        ThrowingHandlerPlain instance = new ThrowingHandlerPlain();
        INSTANCE = instance;
        ReflectionHelper.install(ReflectionHelper.chain(Payload.class,
        new TracingInterceptor(1)));
    }

    @Override // ThrowingHandler
    public void handle(Object arg0, Object arg1) {
        throw ReflectionHelper.failure(arg0);
    }
}
