/*
 * Interfaces for holding a pending runnable and for reporting, with a static helper that calls
 * report.
 */
package drawn

interface DrawnExecutor { var pendingRunnable: Runnable? }

interface DrawnReporter {
    fun report()

    companion object {
        fun report(reporter: DrawnReporter) = reporter.report()
    }
}
