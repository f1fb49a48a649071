/*
 * Plain holder that pairs a LoggingFragment with a mode number; it has no behaviour of its own.
 */
package app.download.list;

import app.download4.LoggingFragment;

public final class PageHolder {

    public final int mode;
    public final LoggingFragment host;

    public PageHolder(LoggingFragment loggingFragment, int mode) {
        this.mode = mode;
        this.host = loggingFragment;
    }

}
