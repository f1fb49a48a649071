package app.result

/** The registry launcher of an activity-result request, unregistered once its result is in. */
typealias ResultLauncher = androidx.activity.result.ActivityResultLauncher<*>
