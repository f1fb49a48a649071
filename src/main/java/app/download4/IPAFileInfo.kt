package app.download4

import app.http.DeferredWrapper

/** A configured API host and its running /ping request (see BaseStartupActivity.buildPingTasks). */
typealias IPAFileInfo = Pair<String, DeferredWrapper<String>>
