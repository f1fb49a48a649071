/*
 * Declares callbacks for list changes and one dispatch step that hands a payload and a flag to a
 * listener.
 */
package app.events

/**
 * Marker for change data.
 */
interface EventPayload

/** Receives list changes. */
interface EventListener {
    fun onUpdate(payload: EventPayload)
    fun onAdd(payload: EventPayload)
    fun onRemove(payload: EventPayload)
    fun onClear()
    fun onReset()
}

/** Hands a change to a listener. */
interface ListenerEvent {
    fun dispatch(listener: EventListener, payload: EventPayload, flag: Boolean)
}
