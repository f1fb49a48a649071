/*
 * Separate queue subclasses let each listener queue be stored and looked up under its own request
 * tag type.
 */
package app.download2

import java.util.concurrent.ConcurrentLinkedQueue

// Request tags holding the progress listeners of a download (response body) and of an upload (request body).
class ProgressTag : ConcurrentLinkedQueue<Any?>()

class QueueTag : ConcurrentLinkedQueue<Any?>()
