package tasks;

import config.DownloadStartLambda;

import app.coroutine.BookmarkSaveCoroutine;

import app.registry.SerialRegistry;
import app.registry.DrawState;
import app.registry.DrawListenerHolder;

import app.lifecycle.Lifecycles;

import app.dispatch2.DownloadListener2;

import app.ui2.SnackbarBuilder;

import app.auth.DnsConfig;
import app.auth.FaviconCache;
import app.auth.AccountAccessor;
import app.auth.AuthChecks;
import app.auth.AuthConstants;

import app.compat.PingService;
import app.compat.OverlayAdTouchListener;

import app.util2.ModelType;
import app.util2.EventType;
import app.util2.ModelDetails;
import app.util2.DownloadListFragment;
import app.util2.Category;
import app.util2.DeferredTask;
import app.util2.Key;
import app.util2.Metric;
import app.util2.MetricsCollector;
import app.util2.Percentiles;
import app.util2.MetricBucket;
import app.util2.MetricKeys;
import app.util2.MetricList;
import app.util2.RandomMetricList;

import app.compat2.MultiHolder;

import camera.zoom.StatsBuilder;
import camera.zoom.CameraStates;

import app.services.PhantomCleanupRef;
import app.services.BackgroundExecutor;

import app.wrapper.Adapter;
import app.wrapper.BarcodeSession;
import app.wrapper.ImageConverter;

import app.adapter.ModelSource;

import app.common.ImageViewTinter;

import app.ui.ConnectionController;

import app.dispatch2.Dispatcher;
import app.dispatch2.DispatchKey;
import app.dispatch2.DispatchCallback;

import app.util.ConnectionResult;

import app.connect.ServiceClient;

import app.sign.SignInResult;

import app.animation.AnimationLog;

import app.provider.ValueProvider;
import app.provider.ProvideCallback;
import app.provider.ProviderState;
import app.provider.ValueCollector;

import app.callback.CompletionSignal;

import app.load.LoadCallback;

import app.task.TaskState;
import app.task.TaskResult;
import app.task.SuccessListener;
import app.task.CompleteListener;
import app.task.FailureListener;
import app.task.ResultHolder;
import app.task.TaskHub;
import app.task.Cancellable;
import app.task.TaskException;

import app.mlkit.MlKitException;

import app.policy.StrictModePolicy;

import app.future.PendingFuture;

import drag.DragHelper;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.job.JobParameters;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.os.IInterface;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import razerdp.basepopup.s_2;

/**
 * Runs one of many unrelated jobs picked by caseId. Each case casts result and task to the types
 * it expects, so a constructor call must pair its caseId with matching argument types.
 */
public final class TaskRunnable implements Runnable {

    public final int caseId;
    public final Object result;
    public final Object task;

    /**
     * obj becomes result and obj2 becomes task.
     */
    public TaskRunnable(int i, Object obj, Object obj2) {
        this.caseId = i;
        this.result = obj;
        this.task = obj2;
    }

    /**
     * Always case 14. The boolean is ignored.
     */
    public TaskRunnable(SwipeDismissBehavior swipeDismissBehavior, View view, boolean z) {
        this.caseId = 14;
        this.task = swipeDismissBehavior;
        this.result = view;
    }

    /**
     * Always case 9. The local event type is unused here; run() picks its own.
     */
    public TaskRunnable(MetricsCollector metricsCollector, Adapter adapter) {
        this.caseId = 9;
        EventType eventType = EventType.UNKNOWN_EVENT;
        this.result = metricsCollector;
        this.task = adapter;
    }

    /**
     * The operand order is reversed from the three-argument constructor: obj becomes task and obj2
     * becomes result. The boolean is ignored.
     */
    public TaskRunnable(Object obj, Object obj2, int i, boolean z) {
        this.caseId = i;
        this.task = obj;
        this.result = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = false;
        switch (this.caseId) {
            // Listener added by Futures.addCallback. The future is already done here, so getDone
            // does not block. accept runs only on success.
            case 0:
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
                    responseHeaderInterceptor.onFailure(e2);
                    return;
                } catch (Error e3) {
                    responseHeaderInterceptor.onFailure(e3);
                    return;
                }
                // accept is outside the try, so an exception thrown by accept is not routed back
                // into onFailure.
                responseHeaderInterceptor.accept(doneValue);
                return;
            case 1:
                // Input-future listener. The finally block clears pending on every path, including
                // cancellation, failure and any uncaught exception.
                try {
                    CustomDns customDns = (CustomDns) this.task;
                    // Waits through interrupts and restores the interrupt flag afterwards.
                    Object uninterruptibly = Futures.getUninterruptibly((PendingFuture) this.result);
                    LoadCallback loadCallback = customDns.callback;
                    if (loadCallback != null) {
                        loadCallback.onLoaded(uninterruptibly);
                    }
                    return;
                } catch (CancellationException unused) {
                    ((CustomDns) this.task).cancel(false);
                    return;
                } catch (ExecutionException e4) {
                    CustomDns customDns3 = (CustomDns) this.task;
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
            case 2:
                // Sets the started flag first, then marks the draw state ready. It also removes
                // this.result as the view's draw listener and clears the recorded entries.
                DownloadStartLambda a = DownloadStartLambda.a();
                a.getClass();
                Lifecycles.a();
                a.started.set(true);
                ((DrawState) ((DrawListenerHolder) this.task).state).ready = true;
                ((View) ((DrawListenerHolder) this.task).view).getViewTreeObserver().removeOnDrawListener((DrawListenerHolder) this.result);
                ((DrawState) ((DrawListenerHolder) this.task).state).entries.clear();
                return;
            case 3:
                // needsReschedule is false, so the job is reported finished and not rescheduled.
                int i = JobInfoSchedulerService.c;
                ((JobInfoSchedulerService) this.result).jobFinished((JobParameters) this.task, false);
                return;
            case 4:
                // Works only while a callback is still registered for the controller's key.
                // Otherwise the result is dropped.
                ConnectionController connectionController = (ConnectionController) this.task;
                DispatchCallback dispatchCallback = (DispatchCallback) ((Dispatcher) connectionController.dispatcher).callbacks.get((DispatchKey) connectionController.key);
                if (dispatchCallback != null) {
                    ConnectionResult connectionResult = (ConnectionResult) this.result;
                    // Error code 0 is success. Any other result is passed to the callback
                    // unchanged.
                    if (connectionResult.errorCode == 0) {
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
                            return;
                        }
                        // Otherwise the client attaches with the broker's scopes and no accessor.
                        // A SecurityException becomes ConnectionResult(10) for the callback.
                        try {
                            Set brokerScopes = serviceClient.getScopes();
                            serviceClient.attach(null, brokerScopes);
                            return;
                        } catch (SecurityException unused3) {
                            serviceClient.logError("Failed to get service from broker.");
                            dispatchCallback.onResult(new ConnectionResult(10), null);
                            return;
                        }
                    }
                    dispatchCallback.onResult(connectionResult, null);
                    return;
                }
                return;
            case 5:
                SignInResult signInResult = (SignInResult) this.result;
                // A sign-in counts as successful only when its status error code is 0.
                if (signInResult.status.errorCode == 0) {
                    z = true;
                }
                DownloadListener2 downloadListener2 = (DownloadListener2) this.task;
                if (z) {
                    FaviconCache faviconCache = signInResult.response;
                    AuthChecks.checkNotNull(faviconCache);
                    ConnectionResult connectionResult2 = faviconCache.result;
                    // A resolve-account failure is reported and the client disconnected before
                    // returning.
                    if (connectionResult2.errorCode != 0) {
                        String valueOf = String.valueOf(connectionResult2);
                        new Exception();
                        String concat = "Sign-in succeeded with resolve account failure: ".concat(valueOf);
                        ConnectionController connectionController2 = downloadListener2.connection;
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
                    connectionController3.getClass();
                    Set scopes;
                    // An accessor and scopes are both required. They are stored on the controller
                    // so a later connect can attach with them.
                    if (asInterface != null && (scopes = downloadListener2.scopes) != null) {
                        connectionController3.accessor = asInterface;
                        connectionController3.scopes = scopes;
                        // Attach now only if the controller is already connecting.
                        if (connectionController3.connecting) {
                            ((ServiceClient) connectionController3.client).attach(asInterface, (Set) scopes);
                        }
                    } else {
                        new Exception();
                        connectionController3.reportError(new ConnectionResult(4));
                    }
                } else {
                    downloadListener2.connection.reportError(signInResult.status);
                }
                // The client is disconnected on every path.
                downloadListener2.client.disconnect();
                return;
            case 6:
                SnackbarBuilder snackbarBuilder = (SnackbarBuilder) this.task;
                if (snackbarBuilder.contentView != null) {
                    // A present target forces state 3. An unset state 0 falls back to 2.
                    if (snackbarBuilder.anchor.getTarget() != null) {
                        snackbarBuilder.anchor.getTarget().getClass();
                        snackbarBuilder.animationState = 3;
                    }
                    if (snackbarBuilder.animationState == 0) {
                        snackbarBuilder.animationState = 2;
                    }
                    // Direction 1 slides down by 1.3 heights. Direction 3 slides to just below the
                    // bottom edge, less top padding. Directions 0, 2 and 4 slide up by 1.3
                    // heights. For y=100 and height=50, up is 35 and down is 165. Any other
                    // direction targets 0.
                    int direction = CameraStates.toDirection(snackbarBuilder.animationState);
                    float f = 0.0f;
                    LinearLayout linearLayout = (LinearLayout) this.result;
                    if (direction != 0) {
                        if (direction != 1) {
                            if (direction != 2) {
                                if (direction == 3) {
                                    f = (linearLayout.getY() + linearLayout.getHeight()) - linearLayout.getPaddingTop();
                                } else if (direction == 4) {
                                    f = linearLayout.getY() - (linearLayout.getHeight() * 1.3f);
                                }
                            } else {
                                f = linearLayout.getY() - (linearLayout.getHeight() * 1.3f);
                            }
                        } else {
                            f = (linearLayout.getHeight() * 1.3f) + linearLayout.getY();
                        }
                    } else {
                        f = linearLayout.getY() - (linearLayout.getHeight() * 1.3f);
                    }
                    // An animator from an earlier call is ended first, so two animators never
                    // drive the view together.
                    if (linearLayout.getTag() instanceof ValueAnimator) {
                        ((ValueAnimator) linearLayout.getTag()).end();
                    }
                    String message = "#Animation from:" + linearLayout.getY() + " to:" + f;
                    Category category = AnimationLog.category;
                    message.getClass();
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(linearLayout.getY(), f);
                    // The tag keeps the new animator so the next call can end it.
                    linearLayout.setTag(ofFloat);
                    ofFloat.addUpdateListener(new BookmarkSaveCoroutine(this, 2));
                    long j = snackbarBuilder.duration;
                    // A duration of -1 means use the 300 ms default.
                    if (j == -1) {
                        j = 300;
                    }
                    ofFloat.setDuration(j).setInterpolator(new DecelerateInterpolator(2.0f));
                    ofFloat.start();
                    return;
                }
                return;
            case 7:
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
                    provideCallback = valueProvider.callback;
                    valueProvider.callback = null;
                    valueProvider.state = completionSignal;
                }
                // Throws NullPointerException when no callback was set.
                provideCallback.getClass();
                return;
            case 8:
                ValueCollector valueCollector = (ValueCollector) this.result;
                CompletionSignal completionSignal2 = (CompletionSignal) this.task;
                // Until the values list exists, signals queue in pending. After that, their values
                // are added directly. The lock keeps the switch between the two from interleaving
                // with an add.
                synchronized (valueCollector) {
                    if (valueCollector.values == null) {
                        valueCollector.pending.add(completionSignal2);
                    } else {
                        valueCollector.values.add(completionSignal2.get());
                    }
                }
                return;
            case 9:
                MetricsCollector metricsCollector = (MetricsCollector) this.result;
                HashMap m = metricsCollector.metrics;
                EventType eventType = EventType.AGGREGATED_ON_DEVICE_BARCODE_DETECTION;
                MetricBucket metricBucket = (MetricBucket) m.get(eventType);
                // Without a barcode-detection bucket there is nothing to report.
                if (metricBucket != null) {
                    for (Object key : (MetricKeys) metricBucket.keys()) {
                        Collection collection = (Collection) metricBucket.values.get(key);
                        // A key without stored values gets an empty list.
                        if (collection == null) {
                            collection = new ArrayList(3);
                        }
                        List list2 = (List) collection;
                        MetricList metricList = list2 instanceof RandomAccess ? new RandomMetricList(metricBucket, key, list2, null) : new MetricList(metricBucket, key, list2, null);
                        // The values are copied before sorting, so the bucket's own list keeps its
                        // order. The copy is sorted ascending before the percentile calls.
                        ArrayList arrayList = new ArrayList(metricList);
                        Collections.sort(arrayList);
                        long j2 = 0;
                        for (Long l : (ArrayList<Long>) arrayList) {
                            j2 = l.longValue() + j2;
                        }
                        StatsBuilder statsBuilder = new StatsBuilder();
                        // Mean of the values, with the sign bit cleared. For 10, 20, 30 and 40 the
                        // sum is 100 and the mean is 25.
                        long size = (j2 / arrayList.size()) & Long.MAX_VALUE;
                        statsBuilder.kind = size;
                        statsBuilder.max = MetricsCollector.percentile(arrayList, 100.0d) & Long.MAX_VALUE;
                        statsBuilder.extra = MetricsCollector.percentile(arrayList, 75.0d) & Long.MAX_VALUE;
                        statsBuilder.median = MetricsCollector.percentile(arrayList, 50.0d) & Long.MAX_VALUE;
                        statsBuilder.details = MetricsCollector.percentile(arrayList, 25.0d) & Long.MAX_VALUE;
                        statsBuilder.min = MetricsCollector.percentile(arrayList, 0.0d) & Long.MAX_VALUE;
                        Percentiles percentiles = new Percentiles(statsBuilder);
                        int size2 = arrayList.size();
                        Adapter adapter = (Adapter) this.task;
                        Key key2 = (Key) key;
                        // The count is masked to a non-negative int.
                        int i3 = size2 & Integer.MAX_VALUE;
                        StatsBuilder statsBuilder2 = new StatsBuilder();
                        statsBuilder2.kind = ((BarcodeSession) adapter.delegate).thick ? ModelType.TYPE_THICK : ModelType.TYPE_THIN;
                        DownloadListFragment downloadListFragment = new DownloadListFragment();
                        downloadListFragment.count = i3;
                        downloadListFragment.key = key2;
                        downloadListFragment.percentiles = percentiles;
                        statsBuilder2.extra = new Metric(downloadListFragment);
                        ImageViewTinter imageViewTinter = new ImageViewTinter(statsBuilder2, 0);
                        // Each key's report is sent on the background executor, not on this
                        // thread.
                        BackgroundExecutor.INSTANCE.execute(new DeferredTask(metricsCollector, imageViewTinter, eventType, metricsCollector.getTag()));
                    }
                    // The bucket is removed only after every key is reported, so the next
                    // aggregation starts empty.
                    m.remove(eventType);
                    return;
                }
                return;
            case 10:
                // Listener calls for cases 10 to 12 run under the holder's lock. A null listener
                // is skipped.
                synchronized (((TaskState) this.task).holder) {
                    CompleteListener completeListener = (CompleteListener) ((TaskState) this.task).listener;
                    if (completeListener != null) {
                        completeListener.onComplete((TaskResult) this.result);
                    }
                }
                return;
            case 11:
                synchronized (((TaskState) this.task).holder) {
                    FailureListener failureListener = (FailureListener) ((TaskState) this.task).listener;
                    if (failureListener != null) {
                        Exception error = ((TaskResult) this.result).getError();
                        // A failed result must carry an error.
                        AuthChecks.checkNotNull(error);
                        failureListener.onFailure(error);
                    }
                }
                return;
            case 12:
                synchronized (((TaskState) this.task).holder) {
                    SuccessListener successListener = (SuccessListener) ((TaskState) this.task).listener;
                    if (successListener != null) {
                        successListener.onSuccess(((TaskResult) this.result).getValue());
                    }
                }
                return;
            case 13:
                TaskState taskState = (TaskState) this.task;
                TaskResult nextTask;
                try {
                    // Maps the finished value to the next task. A TaskException's cause is used
                    // when it is an Exception. Cancellation cancels this state, and any other
                    // exception fails it.
                    nextTask = ((MultiHolder) taskState.holder).toTask(((TaskResult) this.result).getValue());
                } catch (TaskException e5) {
                    if (e5.getCause() instanceof Exception) {
                        taskState.fail((Exception) e5.getCause());
                        return;
                    } else {
                        taskState.fail(e5);
                        return;
                    }
                } catch (CancellationException unused4) {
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
            case 14:
                DragHelper dragHelper = ((SwipeDismissBehavior) this.task).c;
                // Reposts itself on each animation frame until the helper is gone or settling
                // stops.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    ViewCompat.postOnAnimation((View) this.result, this);
                    return;
                }
                return;
            case 15:
                // Loops while registrations remain. Each pass blocks until a reference is
                // enqueued, and interrupts are swallowed. The empty check runs only after a
                // reference is dequeued.
                while (!((Set) this.task).isEmpty()) {
                    try {
                        PhantomCleanupRef phantomCleanupRef = (PhantomCleanupRef) ((ReferenceQueue) this.result).remove();
                        // remove returns true once per reference, so each cleanup runs at most
                        // once.
                        if (phantomCleanupRef.registry.remove(phantomCleanupRef)) {
                            phantomCleanupRef.clear();
                            phantomCleanupRef.cleanup.getClass();
                        }
                    } catch (InterruptedException unused5) {
                    }
                }
                return;
            case 16:
                ResultHolder resultHolder = (ResultHolder) this.task;
                TaskResult taskResult = resultHolder.result;
                Object obj;
                try {
                    // An MlKitException is passed on as is. Any other Exception is wrapped with a
                    // message. Errors are not caught here.
                    obj = ((Callable) this.result).call();
                } catch (MlKitException e7) {
                    taskResult.setException(e7);
                    return;
                } catch (Exception e8) {
                    taskResult.setException(new MlKitException(e8, "Internal error has occurred when executing ML Kit tasks"));
                    return;
                }
                taskResult.setResult(obj);
                return;
            case 17:
                BarcodeSession barcodeSession = (BarcodeSession) this.result;
                ResultHolder resultHolder2 = (ResultHolder) this.task;
                // Dropping below zero means more closes than opens, which throws.
                int decrementAndGet = ((AtomicInteger) barcodeSession.pendingCount).decrementAndGet();
                if (decrementAndGet < 0) {
                    throw new IllegalStateException();
                }
                // Only the last close flushes the recorder, logs the close event and clears the
                // running flag.
                if (decrementAndGet == 0) {
                    synchronized (barcodeSession) {
                        barcodeSession.recorder.flush();
                        BarcodeSession.sessionActive = true;
                        StatsBuilder statsBuilder3 = new StatsBuilder();
                        ModelType modelType = barcodeSession.thick ? ModelType.TYPE_THICK : ModelType.TYPE_THIN;
                        MetricsCollector metricsCollector2 = barcodeSession.metrics;
                        ModelSource modelSource = new ModelSource();
                        statsBuilder3.kind = modelType;
                        modelSource.image = ImageConverter.convert(barcodeSession.imageData);
                        statsBuilder3.details = new ModelDetails(modelSource);
                        ImageViewTinter imageViewTinter2 = new ImageViewTinter(statsBuilder3, 0);
                        EventType eventType2 = EventType.ON_DEVICE_BARCODE_CLOSE;
                        BackgroundExecutor.INSTANCE.execute(new DeferredTask(metricsCollector2, imageViewTinter2, eventType2, metricsCollector2.getTag()));
                    }
                    ((AtomicBoolean) barcodeSession.running).set(false);
                }
                // These clears and the null result happen on every close, not only the last.
                PingService.pending.clear();
                OverlayAdTouchListener.listeners.clear();
                resultHolder2.result.setResult(null);
                return;
            case 18:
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
                    throw th;
                }
                ((AtomicReference) serialRegistry.holder).set(null);
                serialRegistry.scheduleNext();
                return;
            case 19:
                razerdp.basepopup.l_2 popup = (razerdp.basepopup.l_2) this.task;
                popup.U = null;
                View view = (View) this.result;
                popup.S = view;
                razerdp.basepopup.d_2 popupHelper = popup.v;
                popupHelper.getClass();
                if (view != null) {
                    if (view.getId() == -1) {
                        // views without an id get a fixed one
                        view.setId(2131361908);
                    }
                    popupHelper.y = view.getId();
                }
                popup.T = popup.S;
                // The window is created only while still null and reused afterwards. The content
                // view and dismiss listener are set on every call.
                if (popup.z == null) {
                    Activity activity = popup.w;
                    razerdp.basepopup.r_2 contextWrapper = new razerdp.basepopup.r_2(activity);
                    contextWrapper.b = popupHelper;
                    s_2 windowProxy = new s_2(contextWrapper);
                    windowProxy.b = true;
                    windowProxy.a = contextWrapper;
                    windowProxy.setFocusable(true);
                    windowProxy.setOutsideTouchable(true);
                    windowProxy.setBackgroundDrawable(new ColorDrawable());
                    windowProxy.setInputMethodMode(1);
                    popup.z = windowProxy;
                }
                popup.z.setContentView(popup.S);
                popup.z.setOnDismissListener(popup);
                View view2 = popup.S;
                if (view2 != null) {
                    popup.e(view2);
                    return;
                }
                return;
            default:
                StrictModePolicy strictModePolicy = (StrictModePolicy) this.task;
                // When enabled, any network access on this thread kills the process.
                if (strictModePolicy.enabled) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                // Throwables from the task are caught and not rethrown.
                try {
                    ((Runnable) this.result).run();
                    return;
                } catch (Throwable th3) {
                    strictModePolicy.logger.getClass();
                    Log.isLoggable("GlideExecutor", 6);
                    return;
                }
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        switch (this.caseId) {
            case 0:
                // Case 0 includes the callback so pending listeners can be told apart.
                return TaskRunnable.class.getSimpleName() + "," + ((ResponseHeaderInterceptor) this.task);
            default:
                return super.toString();
        }
    }
}
