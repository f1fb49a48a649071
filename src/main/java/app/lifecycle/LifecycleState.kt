package app.lifecycle

/** A screen that is both a Context and a LifecycleOwner. */
typealias LifecycleState = androidx.activity.ComponentActivity
