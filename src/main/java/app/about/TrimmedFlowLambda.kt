/*
 * Turns a value into a flow step. Types 0 and 1 trim a String and emit it once, and any other type
 * wraps the value, which must be a Throwable, in an ErrorResult.
 */
package app.about

import app.install.ErrorResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class TrimmedFlowLambda(private val type: Int) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        value: Any?
    ) {
        when (type) {
            0 -> {
                val url = (value as String).trim().toString()
                collector.emitAll(flowOf(url))
            }

            1 -> {
                val url = (value as String).trim().toString()
                collector.emitAll(flowOf(url))
            }

            else -> {
                // A value that is not a Throwable fails this cast with a ClassCastException before
                // anything is emitted.
                collector.emit(ErrorResult(value as Throwable))
            }
        }
    }
}
