/*
 * Adapts a Kotlin one-argument function into a java.util.function Predicate, unboxing the
 * function's Boolean result on each test call.
 */
package app.apk;

import java.util.function.Predicate;

import app.network.JsonConfigLambda;

import kotlin.jvm.functions.Function1;

public final class PredicateAdapter implements Predicate {
    public final int kind;
    public final Function1 predicate;

    public PredicateAdapter(int kind, Function1 function1) {
        this.kind = kind;
        this.predicate = function1;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // Every kind takes the same path; the function must be a JsonConfigLambda returning a
        // non-null Boolean, or the cast or unboxing throws.
        switch (this.kind) {
            case 0:
                return ((Boolean) ((JsonConfigLambda) this.predicate).invoke(obj)).booleanValue();
            default:
                return ((Boolean) ((JsonConfigLambda) this.predicate).invoke(obj)).booleanValue();
        }
    }
}
