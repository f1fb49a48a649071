/*
 * Declares small callback and settings interfaces. AttachInfo bundles a use case's session,
 * use-case and stream settings with its capture types and two flags, and SessionConfigCollector
 * gathers session settings in call order.
 */
package app.adapter

interface DeferredAction { fun perform() }

interface EntryOwner { val entries: Map<*, *>? }

interface PendingCallback { fun dispatch() }

interface ResultPayload

interface ResultListener {
    fun deliverCallbackResult(code: Int, payload: app.payload.CallbackPayload?)
    fun deliverPayloadResult(code: Int, payload: ResultPayload?)
}

interface SessionSettings

interface UseCaseSettings

interface StreamSettings

/** A use case's configs and whether it is attached and active. */
class AttachInfo(
    val sessionConfig: SessionSettings,
    val useCaseConfig: UseCaseSettings,
    val streamSpec: StreamSettings,
    val captureTypes: List<String?>,
) {
    /**
     * Both flags start false on every new AttachInfo.
     */
    var attached = false
    var active = false
}

/** Collects the session configs of the attached use cases. */
class SessionConfigCollector {
    val configs = ArrayList<SessionSettings>()

    fun add(config: SessionSettings) {
        // Duplicates are kept, so adding the same config twice lists it twice.
        configs.add(config)
    }
}

/** Takes a result payload. */
fun interface ResultReceiver { fun deliver(payload: ResultPayload) }

/** Something that frees what it holds. */
fun interface ReleasableNode { fun release() }
