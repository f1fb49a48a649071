/*
 * A completed value future that also satisfies ScheduledFuture, with zero remaining delay.
 */
package tasks;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledValueFuture extends ImmediateFuture implements ScheduledFuture {
    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        Delayed delayed = (Delayed) obj;
        // Always reports itself as earlier than the argument; the cast only rejects non-Delayed
        // arguments.
        return -1;
    }

    @Override // java.util.concurrent.Delayed
    public final long getDelay(TimeUnit timeUnit) {
        return 0L;
    }

    public ScheduledValueFuture(Object obj, int i) {
        super(obj, i);
    }
}
