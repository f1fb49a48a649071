/*
 * On class load, sets INSTANCE and then installs one Payload.class chain around a
 * TracingInterceptor(1); handle never returns normally, throwing ReflectionHelper.failure's result
 * for arg0 and ignoring arg1.
 */
package app.util2;

import app.handler.ThrowingHandler;
import app.reflect.ReflectionHelper;

public final class ThrowingHandlerPlainZ1 implements ThrowingHandler {
    public static final ThrowingHandlerPlainZ1 INSTANCE;

    static {
        ThrowingHandlerPlainZ1 instance = new ThrowingHandlerPlainZ1();
        INSTANCE = instance;
        ReflectionHelper.install(ReflectionHelper.chain(Payload.class,
        new TracingInterceptor(1)));
    }

    @Override // ThrowingHandler
    public void handle(Object arg0, Object arg1) {
        throw ReflectionHelper.failure(arg0);
    }
}
