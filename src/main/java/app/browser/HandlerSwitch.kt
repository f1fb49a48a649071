/*
 * Groups two-argument operations chosen by kind, most of them accumulator-and-element steps for
 * folding a CoroutineContext: joining elements into a string, adding elements to a context,
 * detecting copyable thread-context elements and counting elements. Kinds 0 through 5 only cast
 * their arguments and return Unit, kind 10 returns its first argument, and kind 11 pairs both
 * arguments into a map entry. Each cast throws ClassCastException when the arguments don't match
 * the chosen kind.
 */
package app.browser

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CopyableThreadContextElement
import java.util.AbstractMap
import kotlinx.coroutines.ExperimentalCoroutinesApi
import app.coroutines.CoroutineScopeHolder

class HandlerSwitch(
        private val kind: Int
) : Function2<Any, Any, Any> {

    override fun invoke(first: Any, second: Any): Any {
        when (kind) {
            0 -> {
                val scope = first as CoroutineScopeHolder
                val throwable = second as Throwable
                return Unit
            }

            1 -> {
                val str = first as String
                val str2 = second as String
                return Unit
            }

            2 -> {
                val scope = first as CoroutineScopeHolder
                val throwable = second as Throwable
                return Unit
            }

            3 -> {
                val scope = first as CoroutineScopeHolder
                val throwable = second as Throwable
                return Unit
            }

            4 -> {
                val scope = first as CoroutineScopeHolder
                val throwable = second as Throwable
                return Unit
            }

            5 -> {
                val scope = first as CoroutineScopeHolder
                val throwable = second as Throwable
                return Unit
            }

            6 -> {
                val str = first as String
                val element = second as CoroutineContext.Element
                // The first element gets no separator: folding elements A then B from "" yields
                // "A" and then "A, B".
                return if (str.isEmpty()) element.toString() else "$str, $element"
            }

            7 -> {
                val context = first as CoroutineContext
                val element = second as CoroutineContext.Element
                return context + element
            }

            8 -> {
                val prev = first as Boolean
                val next = second as CoroutineContext.Element
                // Once the value is true it stays true, so a fold reports whether any element is a
                // CopyableThreadContextElement.
                return prev || next is CopyableThreadContextElement<*>
            }

            9 -> {
                val coroutineContext = first as CoroutineContext
                val element = second as CoroutineContext.Element
                return coroutineContext + element
            }

            10 -> {
                val context = first
                val element = second
                return context
            }

            11 -> {
                val less = first
                val greater = second
                return AbstractMap.SimpleEntry(less, greater)
            }

            else -> {
                val acc = first as Int
                val element = second as CoroutineContext.Element
                // Ignores the element and adds one, so folding from 0 counts the elements; every
                // kind not listed above lands here.
                return acc + 1
            }
        }
    }
}
