/*
 * Implementations receive the activity, so they can detach from that particular instance.
 */
package app.browser

/** Something that listens to the home activity's lifecycle and is dropped when the activity goes. */
interface LinkageHost {
    fun unregister(activity: BrowserHomeBase)
}
