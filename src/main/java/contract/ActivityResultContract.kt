/*
 * Pairs the intent that starts an activity for an input with parsing that activity's result intent
 * and code. A subclass can skip the launch by returning a SynchronousResult.
 */
package contract

import android.content.Context
import android.content.Intent

/** Builds the intent for an input and reads the output from the returned intent. */
abstract class ActivityResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(intent: Intent?, resultCode: Int): O

    /** A result known without starting the activity; null when the activity has to run. */
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? = null

    class SynchronousResult<T>(val value: T)
}
