/*
 * Small record of three ints whose meaning depends on the constructor that built it, tagged by
 * type. Type 1 holds a frame's width, height and rotation and is the only type with a custom
 * toString. Type 2 is all zeros. Type 3 derives memory budgets from a MemoryConfig, storing the
 * memory cache size in height, the bitmap pool size in width and the array pool size in rotation.
 */
package media.frame;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

import memory.MemoryConfig;

public final class FrameMetadata {

    public final int type;
    public int width;
    public int height;
    public int rotation;

    @Override
    public String toString() {
        // Types other than 1 fall through to Object.toString.
        switch (type) {
            case 1:
                return "FrameMetadata{" +
                        "width=" + width +
                        ", height=" + height +
                        ", rotation=" + rotation +
                        '}';
        }
        return super.toString();
    }

    public FrameMetadata(int width, int height, int orientation) {
        this.type = 1;
        this.width = width;
        this.height = height;
        this.rotation = orientation;
    }

    // Cache sizes derived from the memory class and the screen size
    public FrameMetadata(MemoryConfig memoryConfig) {
        this.type = 3;
        Context context = memoryConfig.context;
        ActivityManager activityManager = memoryConfig.activityManager;
        int arrayPoolSize;
        // The array pool is reserved first: 2 MiB on low-RAM devices and 4 MiB otherwise.
        if (activityManager.isLowRamDevice()) {
            arrayPoolSize = 2097152;
        } else {
            arrayPoolSize = 4194304;
        }
        this.rotation = arrayPoolSize;
        int memoryClassBytes = activityManager.getMemoryClass() * 1048576;
        // The total budget is 33% of the memory class on low-RAM devices and 40% otherwise. For
        // example, a memory class of 256 gives 268,435,456 bytes and a maxSize of 107,374,182.
        int maxSize = Math.round(memoryClassBytes * (activityManager.isLowRamDevice() ? 0.33F : 0.4F));
        // Four bytes per ARGB_8888 pixel.
        DisplayMetrics screen = (DisplayMetrics) memoryConfig.screen.displayMetrics;
        float screenBytes = screen.widthPixels * screen.heightPixels * 4;
        float multiplier = memoryConfig.multiplier;
        // A 1080 x 2400 screen gives screenBytes of 10,368,000. With a multiplier of 4, the pool
        // target is 41,472,000, and the cache target of two screens is 20,736,000.
        int targetBitmapPoolSize = Math.round(screenBytes * multiplier);
        int targetMemoryCacheSize = Math.round(screenBytes * 2.0F);
        int availableSize = maxSize - arrayPoolSize;
        // Both targets are used as-is only if together they fit after the array pool. In the
        // example, 62,208,000 fits within 107,374,182 - 4,194,304 = 103,179,878.
        if (targetMemoryCacheSize + targetBitmapPoolSize <= availableSize) {
            height = targetMemoryCacheSize;
            width = targetBitmapPoolSize;
        } else {
            // Split the remaining space proportionally between both caches
            float part = availableSize / (multiplier + 2.0F);
            height = Math.round(2.0F * part);
            width = Math.round(part * multiplier);
        }
        if (Log.isLoggable("MemorySizeCalculator", 3)) {
            Formatter.formatFileSize(context, height);
            Formatter.formatFileSize(context, width);
            Formatter.formatFileSize(context, arrayPoolSize);
            Formatter.formatFileSize(context, maxSize);
            activityManager.getMemoryClass();
            activityManager.isLowRamDevice();
        }
    }

    public FrameMetadata(int type) {
        this.type = type;
        // Type 2 zeroes every field explicitly. Any other type only records the tag, so its ints
        // keep their default of 0.
        switch (type) {
            case 2:
                this.width = 0;
                this.height = 0;
                this.rotation = 0;
                break;
        }
    }

}
