// Library internals inlined by R8 into RunnableTask: WorkManager SerialExecutorImpl task that schedules the next task (kinds 3, 15), androidx core ResourcesCompat.FontCallback font delivery (13), androidx fragment/activity back-press dispatcher registration (14), dnsjava jnamed TCP client (16), a result hand-off to a receiver (20).
// Cannot compile: workexec.SerialTaskExecutor, backnav.*, androidx.fragment.app.P, ResourcesCompat.FontCallback.a and jnamed.a are obfuscated or private library names absent from the classpath.
// Built class instead: no code of the app constructs these kinds, so they are dropped (the real libraries do this work themselves).
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 5-5 ---
import android.graphics.Typeface
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 11-11 ---
import androidx.core.content.res.ResourcesCompat
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 14-15 ---
import backnav.BackPressDispatcher
import backnav.BackPressSupport
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 40-40 ---
import org.xbill.DNS.tools.jnamed
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 44-45 ---
import workexec.SerialTaskExecutor
import java.net.Socket
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 72-82 ---
            3 -> {
                // The casts run before the try block, so a wrong argument type throws before the
                // task runs, and scheduleNext is not called.
                val task = arg1 as Runnable
                val executor = arg2 as SerialTaskExecutor
                // The finally block schedules the next task even if this one throws, so the serial
                // queue never stalls. Id 15 does the same with arg1 and arg2 swapped.
                try {
                    // An exception from run still propagates to the caller, but only after
                    // scheduleNext has returned.
                    task.run()
                } finally {
                    executor.scheduleNext()
                }
            }
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 173-188 ---
            13 -> ResourcesCompat.FontCallback.a(arg1 as ResourcesCompat.FontCallback, arg2 as Typeface)
            14 -> {
                // The casts fix the order: the host comes from arg1 and the dispatcher from arg2.
                val host = arg1 as androidx.fragment.app.P
                val dispatcher = arg2 as BackPressDispatcher
                BackPressSupport.registerDispatcher(host, dispatcher)
            }
            15 -> {
                // Here the task is cast first, from arg2, and the executor second. As in kind 3,
                // both casts happen before the try block.
                val task = arg2 as Runnable
                val executor = arg1 as SerialTaskExecutor
                try {
                    task.run()
                } finally {
                    executor.scheduleNext()
                }
            }
            /**
             * The jnamed instance and the socket are passed straight to jnamed.a.
             */
            16 -> jnamed.a(arg1 as jnamed, arg2 as Socket)
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 219-222 ---
            20 -> {
                // The payload is cast before the receiver, so a wrong payload type fails before
                // arg1 is inspected.
                val payload = arg2 as ResultPayload
                (arg1 as ResultReceiver).deliver(payload)
            }
