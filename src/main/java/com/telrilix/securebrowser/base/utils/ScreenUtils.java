/*
 * Static screen helpers: pixel size queries, dp-to-pixel rounding and a width-based density
 * override. adaptScreen records the system density and scaled density once, then rewrites the
 * application's and the activity's display metrics so the screen width equals designWidth dp while
 * keeping the font scale ratio. FontScaleCallbacks keeps initialScaledDensity current after font
 * changes.
 */
package com.telrilix.securebrowser.base.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

public abstract class ScreenUtils {
    /**
     * Target width in dp; changing it rescales every screen adapted afterwards.
     */
    public static float designWidth = 360.0F;

	public static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	/**
	 * Zero until the first adaptScreen call, which uses that zero as its run-once check.
	 */
	public static float initialDensity;

	public static float initialScaledDensity;

	public static long lastUpdateTime;

	public static int unusedCounter;

	public static int getScreenHeight(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.heightPixels;
	}

	public static int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
     * density 2.625 is 26.25, plus 0.5 is 26.75, giving 26.
     */
    public static int dpToPx(Context context, float dp) {
        // 获取系统属性Resources
        Resources resources = context.getResources();
        // 获取屏幕各项参数
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // 将dp转化成px并返回
        return (int)(dp * displayMetrics.density + 0.5f);
    }

    public static void adaptScreen(FragmentActivity fragment, Application app) {
        DisplayMetrics displayMetrics = app.getResources().getDisplayMetrics();
        // Only the first call captures the untouched system values and registers the font
        // callback; later calls must skip this, because density is overwritten below.
        if (initialDensity == 0F) {
            initialDensity = displayMetrics.density;
            initialScaledDensity = displayMetrics.scaledDensity;
            app.registerComponentCallbacks(new FontScaleCallbacks(app));
        }
        // Example: 1080 px / 360 gives density 3.0; with captured density 2.75 and scaled density
        // 3.1625 (ratio 1.15), scaledDensity becomes 3.45 and densityDpi 480.
        float density = (float)displayMetrics.widthPixels / designWidth;
        float scaledDensity = density * (initialScaledDensity / initialDensity);
        int densityDpi = (int)((float)160 * density);
        displayMetrics.density = density;
        displayMetrics.scaledDensity = scaledDensity;
        displayMetrics.densityDpi = densityDpi;
        // The same three values are then written to the activity's metrics too.
        displayMetrics = fragment.getResources().getDisplayMetrics();
        displayMetrics.density = density;
        displayMetrics.scaledDensity = scaledDensity;
        displayMetrics.densityDpi = densityDpi;
    }
}
