/*
 * Reads a module's bundled version by reflection. The remote version is always 0.
 */
package resources;

import android.content.Context;

/**
 * Versions of a dynamically loaded module: the local one is read from the module descriptor
 * bundled with the app; no remote module provider is present, so the remote version is 0.
 */
public final class ResourceHelper {
    public static int getLocalVersion(Context context, String name) {
        try {
            // The descriptor class is looked up by the module's name and its static MODULE_VERSION
            // is read, hence the null receiver.
            return context.getClassLoader()
                    .loadClass("com.google.android.gms.dynamite.descriptors." + name + ".ModuleDescriptor")
                    .getDeclaredField("MODULE_VERSION").getInt(null);
        } catch (ReflectiveOperationException e) {
            // A missing class or field counts as version 0.
            return 0;
        }
    }

    public static int getRemoteVersion(Context context, String name, boolean force) {
        return 0;
    }
}
