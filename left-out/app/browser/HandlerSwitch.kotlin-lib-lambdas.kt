// Kotlin stdlib and kotlinx.coroutines internals inlined by R8 into HandlerSwitch kinds 6-11 and else: CombinedContext.toString, CoroutineContext.plus, foldCopies, ConcurrentWeakMap and SafeCollector fold lambdas.
// Cannot compile: CombinedContext.a, CoroutineContext.DefaultImpls.a, CoroutineContextKt.b/.c, ConcurrentWeakMap.a/.b and SafeCollector.a are R8's private synthetic names, absent from the libraries on the classpath.
// Built class instead: each kind computes the same result with public API (string join, context + element, CopyableThreadContextElement check, AbstractMap.SimpleEntry, acc + 1).
// --- first commit, src/main/java/app/browser/HandlerSwitch.kt lines 3-3 ---
import kotlin.coroutines.CombinedContext
// --- first commit, src/main/java/app/browser/HandlerSwitch.kt lines 5-7 ---
import kotlinx.coroutines.CoroutineContextKt
import kotlinx.coroutines.debug.internal.ConcurrentWeakMap
import kotlinx.coroutines.flow.internal.SafeCollector
// --- first commit, src/main/java/app/browser/HandlerSwitch.kt lines 59-103 ---
            6 -> {
                // Kind 6 takes a String and an element and returns the library helper's result
                // unchanged.
                val str = first as String
                // Each cast throws ClassCastException when an argument has another type, so
                // callers must pass the types that match their kind.
                val element = second as CoroutineContext.Element
                return CombinedContext.a(str, element)
            }

            7 -> {
                // Kinds 7 and 9 take the same argument types, a context and an element, yet call
                // different helpers, so the kind alone picks the behaviour.
                val context = first as CoroutineContext
                val element = second as CoroutineContext.Element
                return CoroutineContext.DefaultImpls.a(context, element)
            }

            8 -> {
                // Kind 8 needs a Boolean as its first argument; a value of another type throws on
                // the cast.
                val prev = first as Boolean
                val next = second as CoroutineContext.Element
                return CoroutineContextKt.c(prev, next)
            }

            9 -> {
                val coroutineContext = first as CoroutineContext
                val element = second as CoroutineContext.Element
                return CoroutineContextKt.b(coroutineContext, element)
            }

            10 -> {
                // Kinds 10 and 11 pass both arguments through without a cast.
                val context = first
                // Values of any type, including null, reach the helper with no check in this
                // branch.
                val element = second
                return ConcurrentWeakMap.a(context, element)
            }

            11 -> {
                val less = first
                val greater = second
                return ConcurrentWeakMap.b(less, greater)
            }

            else -> {
                // The fallback branch expects an Int and a context element.
                val acc = first as Int
                // Any kind without its own branch, negative ones included, reaches these casts, so
                // an unlisted kind whose first argument is not an Int throws.
                val element = second as CoroutineContext.Element
                // The helper's return value is handed back directly, as in every kind.
                return SafeCollector.a(acc, element)
            }
