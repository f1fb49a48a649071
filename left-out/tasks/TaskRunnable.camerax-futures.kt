// CameraX Futures internals inlined by R8 into tasks.TaskRunnable: addCallback's CallbackListener (kind 0, and its toString) and ChainingListenableFuture's input listener (kind 1).
// Not built: only the left-out copy of Futures (left-out/tasks/Futures.camerax-futures.kt) and a tasks.CustomDns that exists nowhere construct them; app.future.PendingFuture, app.load.LoadCallback and tasks.ResponseHeaderInterceptor/CustomDns name classes that exist nowhere.
// Built class instead: kinds 0 and 1 are dropped (the app uses androidx.camera.core.impl.utils.futures.Futures itself); toString() gives Object's default.
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 78-78 ---
import app.load.LoadCallback;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 94-94 ---
import app.future.PendingFuture;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 124-125 ---
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 184-240 ---
            // Listener added by Futures.addCallback. The future is already done here, so getDone
            // does not block. accept runs only on success.
            case 0:
                /**
                 * In case 0, result is the finished future and task is the callback. In case 1,
                 * result is the input future and task is the owning CustomDns.
                 */
                PendingFuture pendingFuture = (PendingFuture) this.result;
                ResponseHeaderInterceptor responseHeaderInterceptor = (ResponseHeaderInterceptor) this.task;
                Object doneValue;
                try {
                    doneValue = Futures.getDone(pendingFuture);
                } catch (ExecutionException e) {
                    // The cause is reported when there is one. An ExecutionException without a
                    // cause is reported as itself.
                    Throwable cause = e.getCause();
                    if (cause == null) {
                        responseHeaderInterceptor.onFailure(e);
                        return;
                    } else {
                        responseHeaderInterceptor.onFailure(cause);
                        return;
                    }
                } catch (RuntimeException e2) {
                    // Unchecked exceptions and errors thrown while reading the value also go to
                    // onFailure. Each catch returns, so accept is never called after a failure.
                    responseHeaderInterceptor.onFailure(e2);
                    return;
                } catch (Error e3) {
                    responseHeaderInterceptor.onFailure(e3);
                    return;
                }
                // accept is outside the try, so an exception thrown by accept is not routed back
                // into onFailure.
                responseHeaderInterceptor.accept(doneValue);
                /**
                 * Case 0 returns straight after accept and clears no state, unlike case 1.
                 */
                return;
            case 1:
                // Input-future listener. The finally block clears pending on every path, including
                // cancellation, failure and any uncaught exception.
                try {
                    // The task is cast before the value is read. A task of the wrong type throws
                    // ClassCastException, which no catch here handles, though the finally block
                    // still clears pending.
                    CustomDns customDns = (CustomDns) this.task;
                    // Waits through interrupts and restores the interrupt flag afterwards.
                    Object uninterruptibly = Futures.getUninterruptibly((PendingFuture) this.result);
                    // A null callback drops the value without any report. The finally block still
                    // clears pending.
                    LoadCallback loadCallback = customDns.callback;
                    if (loadCallback != null) {
                        loadCallback.onLoaded(uninterruptibly);
                    }
                    // On success nothing else happens. On cancellation, the CustomDns itself is
                    // cancelled with false and neither callback method is called.
                    return;
                } catch (CancellationException unused) {
                    ((CustomDns) this.task).cancel(false);
                    return;
                } catch (ExecutionException e4) {
                    CustomDns customDns3 = (CustomDns) this.task;
                    // Apart from cancellation, only ExecutionException is caught. Its cause, which
                    // may be null, is what onError receives. Any other exception propagates after
                    // pending is cleared.
                    Throwable cause2 = e4.getCause();
                    LoadCallback loadCallback3 = customDns3.callback;
                    if (loadCallback3 != null) {
                        loadCallback3.onError(cause2);
                        return;
                    }
                    return;
                } finally {
                    ((CustomDns) this.task).pending = null;
                }
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 720-722 ---
            case 0:
                // Case 0 includes the callback so pending listeners can be told apart.
                return TaskRunnable.class.getSimpleName() + "," + ((ResponseHeaderInterceptor) this.task);
