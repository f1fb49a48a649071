/*
 * On class load, sets INSTANCE and then installs, through ReflectionHelper, a Payload.class chain:
 * a TracingInterceptor(1) core, wrapped by step 2 and step 3, each inside a further Payload.class
 * chain.
 */
package app.util2;

import app.handler.ThrowingHandler;
import app.reflect.ReflectionHelper;

public final class ThrowingHandlerChain2 implements ThrowingHandler {
    public static final ThrowingHandlerChain2 INSTANCE;

    static {
        ThrowingHandlerChain2 instance = new ThrowingHandlerChain2();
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
        // Never returns normally: ignores arg1 and throws what ReflectionHelper.failure builds
        // from arg0.
        throw ReflectionHelper.failure(arg0);
    }
}
