/*
 * Configuration listener that refreshes ScreenUtils.initialScaledDensity from the application's
 * current display metrics when a change carries a positive font scale; adaptScreen registers it
 * and reads that value.
 */
package com.telrilix.securebrowser.base.utils;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

/** 监听系统字体缩放变化，更新记录的缩放密度
 * */
public final class FontScaleCallbacks implements ComponentCallbacks{
    public final Application application;

    public FontScaleCallbacks(Application application) {
        this.application = application;
    }

	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		// A zero or negative fontScale leaves the stored value unchanged.
		if (configuration.fontScale > 0.0f) {
			// 字体缩放改变后，记录应用当前的 scaledDensity
			ScreenUtils.initialScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
		}

	}
	@Override
	public final void onLowMemory() {
	}
}
