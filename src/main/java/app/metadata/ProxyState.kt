package app.metadata

import app.capture.TagSet

/** Capture metadata of one image: its optional source state, tags and timestamp. */
class ProxyState(val source: Any?, val tags: TagSet, val timestamp: Long)
