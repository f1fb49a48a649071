/*
 * Holds app-wide helpers: a delayed main-thread runner, a date label formatter, and the step that
 * copies a fetched configuration into AppSettings. applyConfig sorts several lists with
 * ConfigComparator, each with its own index, and stores them as JSON text through
 * StringUrlUtils.toJson2, so readers of AppSettings parse strings rather than get lists.
 */
package app.apk

import android.content.Context
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import app.util2.StringUrlUtils
import androidx.webkit.WebViewFeature
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AppHelper {

    /**
     * Each call starts a new coroutine on the main dispatcher and drops its Job, so the block runs
     * on the main thread after the delay and the caller cannot cancel it.
     */
    fun runDelayed(delayMilli: Long, block: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            delayedAction(delayMilli, block)
        }
    }

    /**
     * Gives the localized "today" string when time falls on the current year, month and day;
     * otherwise year-month-day plus the weekday name.
     */
    fun formatDate(time: Long, context: Context): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        val todayCal = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val isToday = todayCal.get(Calendar.YEAR) == year &&
                todayCal.get(Calendar.MONTH) == month &&
                todayCal.get(Calendar.DAY_OF_MONTH) == day

        if (isToday) return context.getString(R.string.today)

        // Calendar.MONTH is zero-based, so month index 2 becomes "03"; a day of 7 likewise becomes
        // "07".
        val monthStr = if ((month + 1) >= 10) "${(month + 1)}" else "0${(month + 1)}"
        val dayStr = if (day >= 10) "$day" else "0$day"

        val dow = calendar.get(Calendar.DAY_OF_WEEK)
        val weekStr = when (dow) {
            Calendar.SUNDAY -> context.getString(R.string.Sunday)
            Calendar.MONDAY -> context.getString(R.string.Monday)
            Calendar.TUESDAY -> context.getString(R.string.Tuesday)
            Calendar.WEDNESDAY -> context.getString(R.string.Wednesday)
            Calendar.THURSDAY -> context.getString(R.string.Thursday)
            Calendar.FRIDAY -> context.getString(R.string.Friday)
            Calendar.SATURDAY -> context.getString(R.string.Saturday)
            else -> ""
        }

        return "$year-$monthStr-$dayStr $weekStr"
    }

    /**
     * Integer flags count as enabled only when equal to 1; any other value disables them.
     */
    fun applyConfig(configResult: AppConfigBean) {
        AppSettings.splashEnable = configResult.screen == 1
        AppSettings.wakeEnable = configResult.wake == 1
        AppSettings.wakePollMin = configResult.wakeMin
        AppSettings.splashList = StringUrlUtils.toJson2(
            configResult.screenData.sortedWith(
                ConfigComparator(
                    0
                )
            )
        )
        AppSettings.wakeList = StringUrlUtils.toJson2(
            configResult.wakeData.sortedWith(
                ConfigComparator(
                    1
                )
            )
        )
        val domainBean = configResult.domain
        // With no domain in the config, the stored host values stay as they were.
        if (domainBean != null) {
            AppSettings.serverHostM = domainBean.m
            AppSettings.serverHostListD = StringUrlUtils.toJson2(domainBean.d)
        }
        // Null website or about text is stored as an empty string.
        AppSettings.appWebsite = configResult.webSite ?: ""
        AppSettings.appAbout = configResult.about ?: ""
        AppSettings.needRequestUpdateApi = configResult.isUpdate == 1
        AppSettings.forceUpdateVersion = configResult.isForce == 1
        AppSettings.noticeBean = configResult.notice

        // The area list is refreshed only when the WebView supports proxy override; otherwise its
        // previous value stays.
        AppSettings.userWebViewIsSupportProxy = WebViewFeature.isFeatureSupported("PROXY_OVERRIDE")

        if (AppSettings.userWebViewIsSupportProxy) {
            AppSettings.areaList =
                StringUrlUtils.toJson2(configResult.area.sortedWith(ConfigComparator(2)))
        }

        AppSettings.adblockRuleList = StringUrlUtils.toJson2(configResult.rule)
        AppSettings.adblockWhiteList = StringUrlUtils.toJson2(configResult.white)

        AppSettings.leapVpnWhiteList = StringUrlUtils.toJson2(configResult.vwhite)

        AppSettings.indexHomeNav =
            StringUrlUtils.toJson2(configResult.nav.sortedWith(ConfigComparator(3)))
        AppSettings.indexSquareNav = StringUrlUtils.toJson2(configResult.square)
        AppSettings.addNavIndexSquarePage = StringUrlUtils.toJson2(configResult.squarePage)
        AppSettings.addNavHistorySquarePage = StringUrlUtils.toJson2(configResult.history)
    }
}
