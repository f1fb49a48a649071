/*
 * Two contracts. One reports a module's local and remote versions. The other picks which version
 * to load from those reports and returns the FrameMetadata.
 */
package versions

import android.content.Context
import media.frame.FrameMetadata

// The versions of a module found on the device and available to load.
interface ModuleVersions {
    fun localVersion(context: Context, name: String): Int

    fun remoteVersion(context: Context, name: String, force: Boolean): Int
}

// Chooses which version of a module to load.
interface ModuleVersionPolicy {
    fun select(context: Context, target: String, checker: ModuleVersions): FrameMetadata
}
