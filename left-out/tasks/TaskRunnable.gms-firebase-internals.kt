// Play services and Firebase internals inlined by R8 into tasks.TaskRunnable: Firebase Performance first-draw listener (kind 2), datatransport JobInfoSchedulerService finish (3), GoogleApiManager connect and sign-in results (4, 5), Firebase components OptionalProvider/LazySet (7, 8), Tasks complete/failure/success/continuation listeners (10-13), sequential executor worker (18).
// Not built: no code constructs these kinds, and app.auth.*, app.task.*, app.provider.*, app.dispatch2.*, app.registry.*, config.DownloadStartLambda and JobInfoSchedulerService name obfuscated library classes that exist nowhere on the classpath.
// Built class instead: these kinds are dropped; a TaskRunnable with one of their ids would run the else branch.
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 3-3 ---
import config.DownloadStartLambda;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 7-9 ---
import app.registry.SerialRegistry;
import app.registry.DrawState;
import app.registry.DrawListenerHolder;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 11-11 ---
import app.lifecycle.Lifecycles;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 13-13 ---
import app.dispatch2.DownloadListener2;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 17-21 ---
import app.auth.DnsConfig;
import app.auth.FaviconCache;
import app.auth.AccountAccessor;
import app.auth.AuthChecks;
import app.auth.AuthConstants;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 41-41 ---
import app.compat2.MultiHolder;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 57-57 ---
import app.ui.ConnectionController;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 59-61 ---
import app.dispatch2.Dispatcher;
import app.dispatch2.DispatchKey;
import app.dispatch2.DispatchCallback;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 63-63 ---
import app.util.ConnectionResult;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 65-65 ---
import app.connect.ServiceClient;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 67-67 ---
import app.sign.SignInResult;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 71-74 ---
import app.provider.ValueProvider;
import app.provider.ProvideCallback;
import app.provider.ProviderState;
import app.provider.ValueCollector;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 76-76 ---
import app.callback.CompletionSignal;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 80-88 ---
import app.task.TaskState;
import app.task.TaskResult;
import app.task.SuccessListener;
import app.task.CompleteListener;
import app.task.FailureListener;
import app.task.ResultHolder;
import app.task.TaskHub;
import app.task.Cancellable;
import app.task.TaskException;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 100-100 ---
import android.app.job.JobParameters;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 102-103 ---
import android.os.IBinder;
import android.os.IInterface;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 112-112 ---
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 128-128 ---
import java.util.concurrent.atomic.AtomicReference;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 182-182 ---
        boolean z = false;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 241-355 ---
            case 2:
                // Sets the started flag first, then marks the draw state ready. It also removes
                // this.result as the view's draw listener and clears the recorded entries.
                DownloadStartLambda a = DownloadStartLambda.a();
                /**
                 * getClass() on the singleton acts as a null check. A missing instance throws
                 * NullPointerException here, before any flag or listener is touched.
                 */
                a.getClass();
                Lifecycles.a();
                a.started.set(true);
                ((DrawState) ((DrawListenerHolder) this.task).state).ready = true;
                ((View) ((DrawListenerHolder) this.task).view).getViewTreeObserver().removeOnDrawListener((DrawListenerHolder) this.result);
                ((DrawState) ((DrawListenerHolder) this.task).state).entries.clear();
                return;
            /**
             * Case 3 treats result as the job service and task as the parameters of the job being
             * finished.
             */
            case 3:
                // needsReschedule is false, so the job is reported finished and not rescheduled.
                int i = JobInfoSchedulerService.c;
                ((JobInfoSchedulerService) this.result).jobFinished((JobParameters) this.task, false);
                return;
            case 4:
                // Works only while a callback is still registered for the controller's key.
                // Otherwise the result is dropped.
                ConnectionController connectionController = (ConnectionController) this.task;
                /**
                 * The callback is looked up when this runs, not when the task was created. A
                 * callback removed from the dispatcher after the task was queued is not called.
                 */
                DispatchCallback dispatchCallback = (DispatchCallback) ((Dispatcher) connectionController.dispatcher).callbacks.get((DispatchKey) connectionController.key);
                if (dispatchCallback != null) {
                    ConnectionResult connectionResult = (ConnectionResult) this.result;
                    // Error code 0 is success. Any other result is passed to the callback
                    // unchanged.
                    if (connectionResult.errorCode == 0) {
                        // Setting connecting here matters beyond this case: case 5 attaches at
                        // once only while connecting is set. A sign-in that finishes after this
                        // point can therefore attach immediately.
                        connectionController.connecting = true;
                        ServiceClient serviceClient = (ServiceClient) connectionController.client;
                        // An already connected client is attached with the stored accessor and
                        // scopes, and only when an accessor has been stored.
                        if (serviceClient.isConnected()) {
                            if (connectionController.connecting) {
                                AccountAccessor accountAccessor = (AccountAccessor) connectionController.accessor;
                                if (accountAccessor != null) {
                                    serviceClient.attach(accountAccessor, (Set) connectionController.scopes);
                                }
                            }
                            // A connected client returns here whether or not it attached. The
                            // broker path below is only for clients that are not yet connected.
                            return;
                        }
                        // Otherwise the client attaches with the broker's scopes and no accessor.
                        // A SecurityException becomes ConnectionResult(10) for the callback.
                        try {
                            Set brokerScopes = serviceClient.getScopes();
                            // A null accessor is passed, so only the scopes are given. getScopes
                            // sits inside the try, so a SecurityException it throws is caught as
                            // well.
                            serviceClient.attach(null, brokerScopes);
                            return;
                        } catch (SecurityException unused3) {
                            // The error is logged on the client before the callback receives code
                            // 10, and the client stays unattached.
                            serviceClient.logError("Failed to get service from broker.");
                            // Code 10 reaches the same callback as a failed connection result
                            // would, with the same null second argument.
                            dispatchCallback.onResult(new ConnectionResult(10), null);
                            return;
                        }
                    }
                    // For example, a result with errorCode 4 skips the connect branch and reaches
                    // the callback here unchanged.
                    dispatchCallback.onResult(connectionResult, null);
                    return;
                }
                return;
            case 5:
                /**
                 * Case 5 treats result as the sign-in result and task as the listener that holds
                 * the connection, the client and the requested scopes.
                 */
                SignInResult signInResult = (SignInResult) this.result;
                // A sign-in counts as successful only when its status error code is 0.
                if (signInResult.status.errorCode == 0) {
                    // z starts as false before the switch. Any nonzero status code, for example 8,
                    // leaves it false and takes the error branch below.
                    z = true;
                }
                DownloadListener2 downloadListener2 = (DownloadListener2) this.task;
                if (z) {
                    FaviconCache faviconCache = signInResult.response;
                    // A successful sign-in must carry a response. The check throws if the response
                    // is null, before its result is read.
                    AuthChecks.checkNotNull(faviconCache);
                    // Even when the status code is 0, the response carries its own result, so the
                    // two codes are checked separately.
                    ConnectionResult connectionResult2 = faviconCache.result;
                    // A resolve-account failure is reported and the client disconnected before
                    // returning.
                    if (connectionResult2.errorCode != 0) {
                        String valueOf = String.valueOf(connectionResult2);
                        new Exception();
                        String concat = "Sign-in succeeded with resolve account failure: ".concat(valueOf);
                        ConnectionController connectionController2 = downloadListener2.connection;
                        // The resolve failure goes to reportError. The client is then disconnected
                        // and this path returns before the shared disconnect at the end.
                        connectionController2.reportError(connectionResult2);
                        downloadListener2.client.disconnect();
                        return;
                    }
                    ConnectionController connectionController3 = downloadListener2.connection;
                    IBinder iBinder = faviconCache.binder;
                    AccountAccessor asInterface;
                    // A null binder leaves no accessor, which is reported below as
                    // ConnectionResult(4).
                    if (iBinder == null) {
                        asInterface = null;
                    } else {
                        // touches the class so its static initializer has run
                        int classInit = AuthConstants.CLASS_INIT;
                        // The local interface is used when the binder has one attached under this
                        // descriptor. Otherwise the binder is wrapped in a DnsConfig with the same
                        // descriptor.
                        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        asInterface = localInterface instanceof AccountAccessor ? (AccountAccessor) localInterface
                                : new DnsConfig(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                    }
                    // getClass() throws NullPointerException if the listener holds no connection,
                    // before any field is written.
                    connectionController3.getClass();
                    Set scopes;
                    // An accessor and scopes are both required. They are stored on the controller
                    // so a later connect can attach with them.
                    if (asInterface != null && (scopes = downloadListener2.scopes) != null) {
                        // Both fields are written before the connecting check. Even when attach
                        // does not run now, this stored pair is what case 4 later attaches with.
                        connectionController3.accessor = asInterface;
                        connectionController3.scopes = scopes;
                        // Attach now only if the controller is already connecting.
                        if (connectionController3.connecting) {
                            ((ServiceClient) connectionController3.client).attach(asInterface, (Set) scopes);
                        }
                    } else {
                        new Exception();
                        // Code 4 is reported both for a null binder and for missing scopes on the
                        // listener. The client is still disconnected at the end.
                        connectionController3.reportError(new ConnectionResult(4));
                    }
                } else {
                    // A failed sign-in reports its own status, not a new ConnectionResult, so the
                    // caller sees the original error code.
                    downloadListener2.connection.reportError(signInResult.status);
                }
                // The client is disconnected on every path.
                downloadListener2.client.disconnect();
                return;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 413-444 ---
            case 7:
                /**
                 * Case 7 treats result as the provider and task as the signal it is completed
                 * with.
                 */
                ValueProvider valueProvider = (ValueProvider) this.result;
                CompletionSignal completionSignal = (CompletionSignal) this.task;
                // provide may succeed once. Any state other than UNSET throws.
                if (valueProvider.state != ProviderState.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ProvideCallback provideCallback;
                // The callback is taken and cleared under the lock, and the state is set in the
                // same step.
                synchronized (valueProvider) {
                    // The callback is read before it is nulled, so this run holds the only
                    // reference taken from the provider.
                    provideCallback = valueProvider.callback;
                    valueProvider.callback = null;
                    valueProvider.state = completionSignal;
                }
                // Throws NullPointerException when no callback was set.
                provideCallback.getClass();
                return;
            case 8:
                /**
                 * Case 8 treats result as the collector and task as the signal. get() is called
                 * only once the values list exists, so signals that arrive earlier are stored
                 * without being read.
                 */
                ValueCollector valueCollector = (ValueCollector) this.result;
                CompletionSignal completionSignal2 = (CompletionSignal) this.task;
                // Until the values list exists, signals queue in pending. After that, their values
                // are added directly. The lock keeps the switch between the two from interleaving
                // with an add.
                synchronized (valueCollector) {
                    if (valueCollector.values == null) {
                        valueCollector.pending.add(completionSignal2);
                    } else {
                        // get() is called while the collector's lock is held. A slow or blocking
                        // get holds up other signals to this collector.
                        valueCollector.values.add(completionSignal2.get());
                    }
                }
                return;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 502-559 ---
            case 10:
                // Listener calls for cases 10 to 12 run under the holder's lock. A null listener
                // is skipped.
                synchronized (((TaskState) this.task).holder) {
                    CompleteListener completeListener = (CompleteListener) ((TaskState) this.task).listener;
                    if (completeListener != null) {
                        // Case 10 passes the whole result whatever its outcome. Case 11 passes
                        // only the error, and case 12 only the value.
                        completeListener.onComplete((TaskResult) this.result);
                    }
                }
                return;
            case 11:
                synchronized (((TaskState) this.task).holder) {
                    FailureListener failureListener = (FailureListener) ((TaskState) this.task).listener;
                    if (failureListener != null) {
                        // The error is read only when a failure listener exists. Without a
                        // listener, no check runs.
                        Exception error = ((TaskResult) this.result).getError();
                        // A failed result must carry an error.
                        AuthChecks.checkNotNull(error);
                        // For example, if a failure listener is set but the result's error is
                        // null, the check throws and the listener is not called.
                        failureListener.onFailure(error);
                    }
                }
                return;
            case 12:
                synchronized (((TaskState) this.task).holder) {
                    SuccessListener successListener = (SuccessListener) ((TaskState) this.task).listener;
                    if (successListener != null) {
                        // getValue is also called inside the lock. Any exception it throws leaves
                        // the synchronized block and propagates out of run().
                        successListener.onSuccess(((TaskResult) this.result).getValue());
                    }
                }
                return;
            case 13:
                /**
                 * Case 13 treats task as the state to finish and result as the finished task,
                 * whose value is passed to toTask on the holder.
                 */
                TaskState taskState = (TaskState) this.task;
                TaskResult nextTask;
                try {
                    // Maps the finished value to the next task. A TaskException's cause is used
                    // when it is an Exception. Cancellation cancels this state, and any other
                    // exception fails it.
                    nextTask = ((MultiHolder) taskState.holder).toTask(((TaskResult) this.result).getValue());
                } catch (TaskException e5) {
                    // For example, a TaskException wrapping an IOException fails the state with
                    // the IOException. One wrapping an Error, or nothing, fails it with the
                    // TaskException itself.
                    if (e5.getCause() instanceof Exception) {
                        taskState.fail((Exception) e5.getCause());
                        return;
                    } else {
                        taskState.fail(e5);
                        return;
                    }
                } catch (CancellationException unused4) {
                    // CancellationException is caught before Exception, which it extends, so a
                    // cancellation is never reported as a failure.
                    taskState.cancelTask();
                    return;
                } catch (Exception e6) {
                    taskState.fail(e6);
                    return;
                }
                // The next task reports success and failure back into taskState.
                nextTask.addSuccessListener(TaskHub.executor, taskState);
                nextTask.addFailureListener(TaskHub.executor, taskState);
                nextTask.dispatcher.execute(new TaskState(TaskHub.executor, (Cancellable) taskState));
                nextTask.dispatch();
                return;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 635-660 ---
            case 18:
                /**
                 * Case 18 treats result as the registry, whose holder records the running thread,
                 * and task as the work to run.
                 */
                SerialRegistry serialRegistry = (SerialRegistry) this.result;
                // The holder must be empty. A previous thread means another task is still running
                // here, and that throws.
                if (((AtomicReference) serialRegistry.holder).getAndSet(Thread.currentThread()) != null) {
                    throw new IllegalStateException();
                }
                Runnable runnable = (Runnable) this.task;
                // The holder is cleared and the next task scheduled whether or not the task
                // throws.
                try {
                    runnable.run();
                } catch (Throwable th) {
                    // A failure during cleanup is attached as suppressed, so the task's own
                    // throwable is what propagates.
                    try {
                        ((AtomicReference) serialRegistry.holder).set(null);
                        serialRegistry.scheduleNext();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    // The original throwable is rethrown unchanged, Errors included, after the
                    // holder is reset.
                    throw th;
                }
                ((AtomicReference) serialRegistry.holder).set(null);
                /**
                 * The normal path resets the holder and calls scheduleNext in the same order, so
                 * the next task is scheduled only after the holder is empty.
                 */
                serialRegistry.scheduleNext();
                return;
