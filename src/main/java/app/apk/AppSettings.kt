/*
 * Keeps the app's persisted settings as delegated properties on one singleton, each reading and
 * writing through DefaultPreferences, which also backs the KvStore interface. Values are kept as
 * primitives, strings or whole objects through ObjectKvProperty. A computed getter turns the
 * stored proxy code into a Java proxy type. A block of aliases forwards to the same storage under
 * other names, so a write through either name changes one value.
 */
package app.apk

import android.annotation.SuppressLint
import app.kvstore.KvStore
import app.kvstore.ObjectKvProperty
import app.kvstore.TypedKvProperty
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.CustomVPNModel
import com.telrilix.securebrowser.model.SysVPNModel
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import com.telrilix.securebrowser.model.ipa.NoticeBean
import com.telrilix.securebrowser.ppa.AndroidApplication
import java.net.Proxy

@SuppressLint("StaticFieldLeak")
object AppSettings : KvStore by DefaultPreferences {

    var backgroundTime by longPref()
    var connectTimestamp by longPref()

    var hasAcceptedPrivacyPolicy by booleanPref(false)
    var hasShowIncognitoDialog by booleanPref(false)

    var isConnectLeapVPN by booleanPref(false)
    var hasSetIpInfo by booleanPref(false)

    /**
     * saveProxyType is stored apart from proxyType, and only proxyType feeds proxyJavaType.
     */
    var saveProxyType by intPref(0)
    var proxyType by intPref(0)
    var proxyAddress by createStringPref("")
    var proxyPort by intPref(0)
    var proxyLogin by createStringPref("")
    var proxyPassword by createStringPref("")

    /**
     * Maps the stored proxy type code to a [Proxy.Type].
     */
    val proxyJavaType: Proxy.Type
        get() = when (proxyType) {
            1 -> Proxy.Type.HTTP
            2 -> Proxy.Type.SOCKS
            else -> Proxy.Type.DIRECT
        }

    var sysVPNKeyName by createStringPref("")
    var vpnKeyLogo by createStringPref("")

    var isClickSysVPNClosed by booleanPref(false)

    var userWebViewIsSupportProxy by booleanPref(false)

    var sysVPNModelValue by objectPref(SysVPNModel::class.java)

    /**
     * Unlike the objectPref fields this one is non-null. Its default Area is named from the
     * localized string R.string.smart, read from the application instance when AppSettings is
     * first initialised.
     */
    var jsonLeapVpn: AppConfigBean.Area by ObjectKvProperty<AppConfigBean.Area>(
        DefaultPreferences, AppConfigBean.Area(name = AndroidApplication.instance.getString(R.string.smart))
    )

    var customVPNModelValue by objectPref(CustomVPNModel::class.java)

    var noticeBean by objectPref(NoticeBean::class.java)
    var noticeInterval by longPref()

    var areaList by createStringPref("")

    var isVPNOpen by booleanPref(false)

    var isShowCaseVpn by booleanPref(false)
    var isShowCaseCollect by booleanPref(false)

    var adblockRuleList by createStringPref("")
    var adblockWhiteList by createStringPref("")
    var leapVpnWhiteList by createStringPref("")

    /**
     * 添加首页地址-广场
     */
    var addNavIndexSquarePage by createStringPref("")

    /**
     * 添加历史地址-广场
     */
    var addNavHistorySquarePage by createStringPref("")

    /**
     * 首页导航-广场
     */
    var indexSquareNav by createStringPref("")

    /**
     * 首页导航-首页
     */
    var indexHomeNav by createStringPref("")

    /**
     * 是否需要请求更新广告接口
     */
    var needRequestUpdateApi by booleanPref(false)

    /**
     * 强制更新版本
     */
    var forceUpdateVersion by booleanPref(false)

    var ANDROID_DEVICES_ID by createStringPref("")
    var APP_WEBSITE by createStringPref("")
    var APP_ABOUT by createStringPref("")

    /**
     * 首页首页ico
     */
    var HOME_NAV_IMG_JSON by timePref(7200)

    /**
     * 首页导航-首页
     */
    var HOME_NAV_DATA_JSON by timePref(7200)

    var checkIpTimes by timePref(3600)

    var cnIpLocation by booleanPref(false)

    var notificationsShowTime by timePref(86400)

    var serverHostM by createStringPref("")
    var serverHostListD by createStringPref("")

    var splashEnable by booleanPref(false)
    var splashList by createStringPref("")
    var splashIndex by intPref(0)

    var wakeEnable by booleanPref(false)
    var wakeList by createStringPref("")
    var wakeIndex by intPref(0)
    var wakePollMin by intPref(0)
    var wakeShowTime by longPref()

    // Other names the callers use for the settings above.
    var proxyAddress2 by ::proxyAddress
    var proxyPort2 by ::proxyPort
    var proxyLogin2 by ::proxyLogin
    var proxyPassword2 by ::proxyPassword
    var proxyType2 by ::proxyType
    /**
     * Read-only alias, recomputed on each read from the current proxyType.
     */
    val proxyKind by ::proxyJavaType
    var isClickSysVPNClosed2 by ::isClickSysVPNClosed
    var isConnectLeapVPN2 by ::isConnectLeapVPN
    var sysVPNKeyName2 by ::sysVPNKeyName
    var areaList2 by ::areaList
    val isCnIpLocation get() = cnIpLocation
    var androidDevicesId by ::ANDROID_DEVICES_ID
    var appWebsite by ::APP_WEBSITE
    var appAbout by ::APP_ABOUT
    var homeNavImgJson by ::HOME_NAV_IMG_JSON
    var homeNavDataJson by ::HOME_NAV_DATA_JSON
    var baseDomain by ::serverHostM
    var serverHostList by ::serverHostListD
    /**
     * resetCounter and splashIndex are one stored Int.
     */
    var resetCounter by ::splashIndex

    /**
     * Builds a String property with an empty default and the given seconds as the third argument,
     * where createStringPref passes 0.
     */
    fun timePref(seconds: Int): TypedKvProperty<String> = TypedKvProperty(DefaultPreferences, "", seconds)

    fun createStringPref(defaultValue: String): TypedKvProperty<String> =
        TypedKvProperty(DefaultPreferences, defaultValue, 0)

    /**
     * The property is typed T?, so callers must handle a missing object. It is used for the system
     * VPN, custom VPN and notice models.
     */
    fun <T> objectPref(clazz: Class<T>): ObjectKvProperty<T?> = ObjectKvProperty(DefaultPreferences, clazz)
}
