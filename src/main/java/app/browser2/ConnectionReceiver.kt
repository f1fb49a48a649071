/*
 * Routes one broadcast to one of three actions, chosen by the key given at construction, and casts
 * target to the type that key expects. A mismatched target throws ClassCastException. Key 0
 * reloads the engines of a SearchEngineManager. Key 1 reports a VPN connection result to a
 * SerialRegistry: it sets the active flag, builds a JSON result for the registry's callback, then
 * releases the registry. Any other key calls onBroadcastReceived on an ItemTypeProvider.
 */
package app.browser2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.apk.PortResultCallback
import app.error.JsonMapWriter
import app.registry.SerialRegistry
import app.core.ItemTypeProvider
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ConnectionReceiver(val target: Any,val key: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when(key){
            0 -> {
                val mgr =target as SearchEngineManager
                // A null context throws here, before the reload is launched.
                val ctx = context!!
                mgr.scope.launch {
                    refreshEngines(mgr, ctx)
                }
                return
            }
            1 -> {
                // For key 1, any other action is ignored: nothing is set, called or released.
                if (intent?.action == "org.example.vpn.ACTION_VPN_CONNECTION_RESULT") {
                    val success = intent.getBooleanExtra("EXTRA_VPN_SUCCESS", false)
                    val mgr = target as SerialRegistry

                    if (success) {
                        mgr.active = true
                        // When the intent carries no port extra, 27777 is reported instead.
                        val port = intent.getIntExtra("EXTRA_VPN_PORT", 27777)

                        val json = JsonMapWriter().apply {
                            put("code", 0)
                                put("port", port)
                            }.toString()


                        // The callback is nullable; when none is set, the result JSON is built but
                        // dropped.
                        val cb = mgr.tasks as PortResultCallback?
                        cb?.invoke(true, json)
                    } else {
                        mgr.active = false
                        val error = intent.getStringExtra("EXTRA_VPN_MESSAGE") ?: "Unknown VPN error"

                        val json = JsonMapWriter().apply {
                            put("code", -1)
                                put("msg", error)
                            }.toString()


                        val cb = mgr.tasks as PortResultCallback?
                        cb?.invoke(false, json)
                    }
                    // Release runs after the callback on both the success and the failure path.
                    mgr.release()
                }

                return
            }
            else -> {
                val nav = target as ItemTypeProvider
                nav.onBroadcastReceived()
                return
            }
        }




    }


}

/** Starts a fresh load of the engines (after a locale change); getSuggestions waits for it. */
private fun refreshEngines(manager: SearchEngineManager, context: Context) {
    // An earlier pending load is replaced without being cancelled, so the next getSuggestions
    // awaits only this newest load.
    manager.pendingLoad = manager.scope.async { manager.collectSuggestions(context) }
}
