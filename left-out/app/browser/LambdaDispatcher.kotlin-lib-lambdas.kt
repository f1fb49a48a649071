// Kotlin stdlib and kotlinx.coroutines internals inlined by R8 into LambdaDispatcher kinds 6-8: Sequence.minus's once-removed predicate, HandlerContext's cancel-removes-callback handler, future.asCompletableFuture's completion handler.
// Cannot compile: SequencesKt___SequencesKt$minus$1.a, HandlerContext.i0, HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1 and FutureKt.b are R8's private synthetic names, absent from the libraries on the classpath.
// Built class instead: kind 6 inlines the predicate on the BooleanRef, kind 7 calls Handler.removeCallbacks(runnable), kind 8 completes the CompletableFuture from the Deferred or the cause.
// --- first commit, src/main/java/app/browser/LambdaDispatcher.kt lines 37-39 ---
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.android.`HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1`
import kotlinx.coroutines.future.FutureKt
// --- first commit, src/main/java/app/browser/LambdaDispatcher.kt lines 49-49 ---
import kotlin.sequences.`SequencesKt___SequencesKt$minus$1`
// --- first commit, src/main/java/app/browser/LambdaDispatcher.kt lines 191-202 ---
            6 -> {
                // Kind 6 casts owner to Ref.BooleanRef and passes extra and arg through untouched,
                // returning whatever the call yields. An owner of any other type throws
                // ClassCastException before the call.
                return `SequencesKt___SequencesKt$minus$1`.a(owner as Ref.BooleanRef, extra, arg)
            }
            7 -> {
                // Kind 7 makes both casts before the call, so a wrong extra type fails with
                // ClassCastException before the HandlerContext is used.
                val runnable = extra as `HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1`
                // A null arg passes the nullable cast and reaches the call as a null cause.
                val cause = arg as Throwable?
                return HandlerContext.i0(owner as HandlerContext?, runnable, cause)
            }
            /**
             * In kind 8, owner and extra are cast to nullable types. Nulls pass straight through
             * to FutureKt.b, while non-null values of another type throw ClassCastException.
             */
            8 -> {
                // As in kind 7, arg may be null and is then forwarded as a null cause.
                val cause = arg as Throwable?
                return FutureKt.b(owner as CompletableFuture<*>?, extra as Deferred<*>?, cause)
            }
