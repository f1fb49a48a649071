/*
 * Turns the engine-created callback into an "enginecreated" string on AppEvents.errorFlow.
 */
package app.application

import app.apk.AppEvents
import org.adblockplus.libadblockplus.android.AdblockEngine
import org.adblockplus.libadblockplus.android.AdblockEngineProvider

/**
 * Tells the open browser that the ad-block engine is ready, so it applies the allowlist.
 */
class AdblockEngineListener : AdblockEngineProvider.EngineCreatedListener {
    override fun onAdblockEngineCreated(engine: AdblockEngine) {
        // tryEmit does not suspend, and its Boolean result is ignored here.
        AppEvents.errorFlow.tryEmit("enginecreated")
    }
}
