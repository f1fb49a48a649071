package app.browser

import adapter.MultiItemAdapter
import com.telrilix.securebrowser.model.UaBean
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the locals of clearSelectedUserAgents across suspension points, with label recording where
 * to resume.
 */
class UaSuspendContinuation(
    val host: BrowserHomeBase,
    impl: ContinuationImpl?,
) : ContinuationImpl(impl) {
    var owner: BrowserHomeBase? = null
    var bean: UaBean? = null
    var items: List<*>? = null
    var selection: MultiItemAdapter? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the sign bit marks this as a resumption, so the function continues from label
        // instead of starting again.
        this.label = this.label or Int.MIN_VALUE
        return BrowserHomeBase.clearSelectedUserAgents(host, null, null, null, this)
    }
}
