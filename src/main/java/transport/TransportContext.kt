package transport

/** A log backend with the priority its events are sent at. */
class TransportContext(val backendName: String, val priority: Int, val extras: ByteArray?)
