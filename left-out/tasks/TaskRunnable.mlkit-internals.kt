// ML Kit internals inlined by R8 into tasks.TaskRunnable: barcode-detection metrics aggregation (kind 9 and its constructor), MLTask call wrapper (16), barcode-scanner close (17).
// Not built: no code constructs these kinds, and app.util2 metric types, app.wrapper.*, app.mlkit.MlKitException, camera.zoom.StatsBuilder and app.services.BackgroundExecutor name obfuscated ML Kit classes that exist nowhere.
// Built class instead: these kinds and the (MetricsCollector, Adapter) constructor are dropped; the scanner decodes through the served barcode package.
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 23-24 ---
import app.compat.PingService;
import app.compat.OverlayAdTouchListener;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 26-29 ---
import app.util2.ModelType;
import app.util2.EventType;
import app.util2.ModelDetails;
import app.util2.DownloadListFragment;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 31-39 ---
import app.util2.DeferredTask;
import app.util2.Key;
import app.util2.Metric;
import app.util2.MetricsCollector;
import app.util2.Percentiles;
import app.util2.MetricBucket;
import app.util2.MetricKeys;
import app.util2.MetricList;
import app.util2.RandomMetricList;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 43-43 ---
import camera.zoom.StatsBuilder;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 47-47 ---
import app.services.BackgroundExecutor;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 49-51 ---
import app.wrapper.Adapter;
import app.wrapper.BarcodeSession;
import app.wrapper.ImageConverter;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 53-53 ---
import app.adapter.ModelSource;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 55-55 ---
import app.common.ImageViewTinter;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 90-90 ---
import app.mlkit.MlKitException;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 116-121 ---
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.RandomAccess;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 123-123 ---
import java.util.concurrent.Callable;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 126-127 ---
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 160-169 ---
    /**
     * Always case 9. The local event type is unused here; run() picks its own.
     */
    public TaskRunnable(MetricsCollector metricsCollector, Adapter adapter) {
        // result holds the collector and task holds the adapter, whose session later decides the
        // model type.
        this.caseId = 9;
        EventType eventType = EventType.UNKNOWN_EVENT;
        this.result = metricsCollector;
        this.task = adapter;
    }

// --- first commit, src/main/java/tasks/TaskRunnable.java lines 445-501 ---
            case 9:
                MetricsCollector metricsCollector = (MetricsCollector) this.result;
                /**
                 * metrics maps event types to buckets. Only the aggregated barcode-detection
                 * bucket is read and later removed, and other event types are left untouched.
                 */
                HashMap m = metricsCollector.metrics;
                EventType eventType = EventType.AGGREGATED_ON_DEVICE_BARCODE_DETECTION;
                MetricBucket metricBucket = (MetricBucket) m.get(eventType);
                // Without a barcode-detection bucket there is nothing to report.
                if (metricBucket != null) {
                    // Each key in the bucket yields one report, so a bucket with three keys queues
                    // three tasks on the background executor.
                    for (Object key : (MetricKeys) metricBucket.keys()) {
                        Collection collection = (Collection) metricBucket.values.get(key);
                        // A key without stored values gets an empty list.
                        if (collection == null) {
                            collection = new ArrayList(3);
                        }
                        List list2 = (List) collection;
                        // The list view depends on whether the stored list supports random access.
                        // Either way it is copied at once, so only its contents matter.
                        MetricList metricList = list2 instanceof RandomAccess ? new RandomMetricList(metricBucket, key, list2, null) : new MetricList(metricBucket, key, list2, null);
                        // The values are copied before sorting, so the bucket's own list keeps its
                        // order. The copy is sorted ascending before the percentile calls.
                        ArrayList arrayList = new ArrayList(metricList);
                        // For example, sorting turns 40, 10, 30, 20 into 10, 20, 30, 40. Every
                        // percentile call below reads this sorted copy.
                        Collections.sort(arrayList);
                        long j2 = 0;
                        for (Long l : (ArrayList<Long>) arrayList) {
                            // The values are added as plain longs. A sum past Long.MAX_VALUE wraps
                            // negative, and the mask below then clears only the sign bit of the
                            // mean.
                            j2 = l.longValue() + j2;
                        }
                        StatsBuilder statsBuilder = new StatsBuilder();
                        // Mean of the values, with the sign bit cleared. For 10, 20, 30 and 40 the
                        // sum is 100 and the mean is 25.
                        long size = (j2 / arrayList.size()) & Long.MAX_VALUE;
                        statsBuilder.kind = size;
                        // Each percentile is masked the same way as the mean, so every field
                        // written to the builder is non-negative. The fields run from the 100th
                        // percentile down to the 0th.
                        statsBuilder.max = MetricsCollector.percentile(arrayList, 100.0d) & Long.MAX_VALUE;
                        statsBuilder.extra = MetricsCollector.percentile(arrayList, 75.0d) & Long.MAX_VALUE;
                        statsBuilder.median = MetricsCollector.percentile(arrayList, 50.0d) & Long.MAX_VALUE;
                        statsBuilder.details = MetricsCollector.percentile(arrayList, 25.0d) & Long.MAX_VALUE;
                        statsBuilder.min = MetricsCollector.percentile(arrayList, 0.0d) & Long.MAX_VALUE;
                        Percentiles percentiles = new Percentiles(statsBuilder);
                        // The count is the number of values for this key, for example 4 for the
                        // list above.
                        int size2 = arrayList.size();
                        Adapter adapter = (Adapter) this.task;
                        Key key2 = (Key) key;
                        // The count is masked to a non-negative int.
                        int i3 = size2 & Integer.MAX_VALUE;
                        StatsBuilder statsBuilder2 = new StatsBuilder();
                        // The model type comes from the adapter's session: thick when its flag is
                        // set, otherwise thin.
                        statsBuilder2.kind = ((BarcodeSession) adapter.delegate).thick ? ModelType.TYPE_THICK : ModelType.TYPE_THIN;
                        DownloadListFragment downloadListFragment = new DownloadListFragment();
                        downloadListFragment.count = i3;
                        downloadListFragment.key = key2;
                        downloadListFragment.percentiles = percentiles;
                        // The count, key and percentiles travel together in one Metric, which is
                        // stored as the builder's extra field and then wrapped for the deferred
                        // send.
                        statsBuilder2.extra = new Metric(downloadListFragment);
                        // The builder is wrapped with a second argument of 0, the same wrapping
                        // case 17 uses for the close event.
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
                /**
                 * Without the bucket nothing is removed either, so metrics is left exactly as it
                 * was found.
                 */
                return;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 586-634 ---
            case 16:
                /**
                 * Case 16 treats task as the holder of the result to complete and result as the
                 * callable to run. Every path that returns completes the result exactly once.
                 */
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
                /**
                 * setResult runs outside the try, so an exception it throws is not turned into an
                 * MlKitException.
                 */
                taskResult.setResult(obj);
                return;
            case 17:
                /**
                 * Case 17 treats result as the scanner session and task as the holder, which is
                 * completed with null once the close is done.
                 */
                BarcodeSession barcodeSession = (BarcodeSession) this.result;
                ResultHolder resultHolder2 = (ResultHolder) this.task;
                // Dropping below zero means more closes than opens, which throws.
                int decrementAndGet = ((AtomicInteger) barcodeSession.pendingCount).decrementAndGet();
                /**
                 * For example, from a count of 1, the first close reaches 0 and flushes. A second
                 * close reaches -1 and throws before anything below runs.
                 */
                if (decrementAndGet < 0) {
                    throw new IllegalStateException();
                }
                // Only the last close flushes the recorder, logs the close event and clears the
                // running flag.
                if (decrementAndGet == 0) {
                    // The flush and the close event are built under the session's lock. The event
                    // records the model type and the converted image data.
                    synchronized (barcodeSession) {
                        barcodeSession.recorder.flush();
                        BarcodeSession.sessionActive = true;
                        StatsBuilder statsBuilder3 = new StatsBuilder();
                        ModelType modelType = barcodeSession.thick ? ModelType.TYPE_THICK : ModelType.TYPE_THIN;
                        // The metrics collector comes from the session itself, not from a
                        // constructor argument as in case 9.
                        MetricsCollector metricsCollector2 = barcodeSession.metrics;
                        ModelSource modelSource = new ModelSource();
                        statsBuilder3.kind = modelType;
                        modelSource.image = ImageConverter.convert(barcodeSession.imageData);
                        statsBuilder3.details = new ModelDetails(modelSource);
                        ImageViewTinter imageViewTinter2 = new ImageViewTinter(statsBuilder3, 0);
                        EventType eventType2 = EventType.ON_DEVICE_BARCODE_CLOSE;
                        // Like the metrics report, the close event is sent later on the background
                        // executor, tagged by the session's collector.
                        BackgroundExecutor.INSTANCE.execute(new DeferredTask(metricsCollector2, imageViewTinter2, eventType2, metricsCollector2.getTag()));
                    }
                    ((AtomicBoolean) barcodeSession.running).set(false);
                }
                // These clears and the null result happen on every close, not only the last.
                PingService.pending.clear();
                OverlayAdTouchListener.listeners.clear();
                resultHolder2.result.setResult(null);
                return;
