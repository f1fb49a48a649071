/*
 * Resumes a suspended fetchSuggestions call: stores the result, marks label, and calls
 * fetchSuggestions again with itself.
 */
package app.db.dao

import app.dispatch2.TaggedHolder
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendQueryContinuation(

    val dao: TaggedHolder,

    completion: ContinuationImpl?,

) : ContinuationImpl(completion) {

    var function: Function1<Any?, Any?>? = null
    var result: Any? = null
    var label = 0

    @Override
    override fun invokeSuspend(p1: Result<Any?>): Any? {
        this.result = p1
        // Sets only the sign bit; lower label bits stay.
        this.label = this.label or Int.MIN_VALUE
        return dao.fetchSuggestions(null, this)
    }
}
