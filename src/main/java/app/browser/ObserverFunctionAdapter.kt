/*
 * Wraps a single-argument function as a LiveData Observer, forwarding every onChanged value to it.
 * Each constructor stores its function as Function1<Any?, Any?> and records in kind which overload
 * built it. equals and hashCode both go through the wrapped function, so two adapters around the
 * same function compare equal and hash alike.
 */
package app.browser

import androidx.lifecycle.Observer
import app.about.HistoryUpdateCallback
import app.about.ListOrErrorHandler
import app.browser2.SearchCallback
import app.download.bridge.SwitchingFunction
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapter class for bridging between [Function1] and [Observer].
 */
@Suppress("UNCHECKED_CAST")
class ObserverFunctionAdapter : Observer<Any?>, FunctionAdapter {
    // Which kind of function this adapter was created for
    val kind: Int

    val function: Function1<Any?, Any?>

    constructor(function: SwitchingFunction) {
        kind = 1
        this.function = function as Function1<Any?, Any?>
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            // Equality depends only on the function delegates, not on kind, so adapters from
            // different constructors around one function are equal.
            function == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * The marker argument is never read; it only selects this overload, which sets kind to 2.
     */
    constructor(function: SwitchingFunction, marker: Byte) {
        kind = 2
        this.function = function as Function1<Any?, Any?>
    }

    /**
     * As with the Byte overload, the Char marker only selects this constructor, giving kind 3.
     */
    constructor(function: SwitchingFunction, marker: Char) {
        kind = 3
        this.function = function as Function1<Any?, Any?>
    }

    constructor(function: SearchCallback) {
        kind = 4
        this.function = function as Function1<Any?, Any?>
    }

    constructor(function: Function1<*, *>) {
        kind = 0
        this.function = function as Function1<Any?, Any?>
    }

    constructor(function: HistoryUpdateCallback) {
        kind = 5
        this.function = function as Function1<Any?, Any?>
    }

    constructor(function: ListOrErrorHandler) {
        kind = 6
        this.function = function as Function1<Any?, Any?>
    }
}
