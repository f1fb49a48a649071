/*
 * Provides static logging entry points at five levels. Each one forwards its varargs unchanged to
 * the matching static method on ActivityStackHolder. The class also holds a shared history list, a
 * sink array and a logger instance, which these methods do not read.
 */
package app.log;

import app.ui2.ActivityStackHolder;

import java.util.ArrayList;

public abstract class Log2 {
    public static final ArrayList history = new ArrayList<>();
    /**
     * Being volatile, a replacement array assigned to this field is seen by other threads. It
     * starts as an empty array, not null.
     */
    public static volatile ActivityStackHolder[] sinks = new ActivityStackHolder[0];
    public static final ActivityStackHolder logger = new ActivityStackHolder(19);

    public static void logVerbose(Object... args) {
        ActivityStackHolder.verbose(args);
    }

    public static void logDebug(Object... args) {
        ActivityStackHolder.debug(args);
    }

    public static void logInfo(Object... args) {
        ActivityStackHolder.info(args);
    }

    public static void logWarn(Object... args) {
        ActivityStackHolder.warn(args);
    }

    public static void logError(Object... args) {
        ActivityStackHolder.error(args);
    }
}
