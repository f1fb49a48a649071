/*
 * Chains serial tasks through the registry.
 */
package dispatch

import app.registry.SerialRegistry

// A task of the serial executor (kind 18): runs it, then lets the executor start the next one.
class TaggedRunnable(val kind: Int, val registry: SerialRegistry, val runnable: Runnable) : Runnable {
    override fun run() {
        try {
            runnable.run()
        } finally {
            // Runs in finally, so a task that throws still lets the next one start.
            registry.runNext()
        }
    }
}
