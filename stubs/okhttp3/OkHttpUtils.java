// Stand-in for the Net library's okhttp3.OkHttpUtils (com.drake.net): reaches OkHttp's internal
// disk cache of a Cache, which the app's response cache (app.cache.DiskCacheStore) writes through.
package okhttp3;

import okhttp3.internal.cache.DiskLruCache;

public final class OkHttpUtils {
    private OkHttpUtils() {}

    public static DiskLruCache diskLruCache(Cache cache) {
        return cache.getCache$okhttp();
    }
}
