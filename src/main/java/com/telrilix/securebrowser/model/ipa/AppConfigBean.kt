/*
 * Models the app configuration payload with kotlinx.serialization. The top-level bean holds flags,
 * link lists and nested entry types, and each entry turns its stored image path into a URL only
 * when asked. SerialName maps the snake_case JSON keys, and every property has a default, so a
 * missing key decodes to null, zero or an empty list.
 */
package com.telrilix.securebrowser.model.ipa

import app.util2.StringUrlUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * With kotlinx.serialization, a property whose value equals its default is left out when encoding
 * unless the Json instance sets encodeDefaults.
 */
@Serializable
data class AppConfigBean(
    //域名信息
    var domain: Domain? = null,
    @SerialName("web_site") var webSite: String? = null, // 官网地址
    //关于信息
    var about: String? = null,
    //是否强制显示更新弹窗
    @SerialName("is_force") var isForce: Int = 0,
    //判断当前是否存在更新(是否显示更新弹窗)
    @SerialName("is_update") var isUpdate: Int = 0,
    // 非中国用户隐藏搜索框
    var rule: List<String> = listOf(),
    //2有弹框广告,3无弹窗广告
    var screen: Int = 0,
    //弹窗广告图
    @SerialName("screen_data") var screenData: List<ScreenData> = listOf(),
    //广场模块
    var square: List<Square> = listOf(),
    //广场多级页面
    @SerialName("square_page") var squarePage: List<SquarePage> = listOf(),
    //首页 常去的网站
    var history: List<History> = listOf(),
    //线路版本号
    var version: Int = 0,
    //唤醒开关
    var wake: Int = 0,
    //唤醒弹窗
    @SerialName("wake_data") var wakeData: List<ScreenData> = listOf(),//同弹窗data
    @SerialName("wake_min") var wakeMin: Int = 0,//唤醒时间  单位s
    //白名单 域名原样打开，不再加域名
    var white: List<String> = listOf(),
    var vwhite: List<String> = listOf(),
    // 首页导航
    var nav: List<Nav> = listOf(),
    // 开区选择
    var area: List<Area> = listOf(),
    // 通告
    var notice: NoticeBean? = null,
) {
    @Serializable
    data class Domain(
        var d: List<String> = listOf(), // 域名列表
        var m: String = "", // 直接显示
    )

    @Serializable
    data class Square(
        var domain: String = "",
        @SerialName("is_top") var isTop: Int = 0,//首页顶部 0否 1是
        var logo: String = "",//ico
        var name: String = "",
    ) {
        /**
         * Builds the URL through StringUrlUtils.prependBaseUrl on each call. Because it is a
         * function, not a property, it is never serialized, and the stored logo keeps its raw
         * value. The sibling entry classes below repeat this pattern.
         */
        fun getProcessedLogo() = StringUrlUtils.prependBaseUrl(logo)
    }

    @Serializable
    data class SquarePage(
        var domain: String = "",
        @SerialName("is_top") var isTop: Int = 0,//首页顶部 0否 1是
        var logo: String = "",//ico
        var name: String = "",
        var nid: Int = 0,
    ) {
        fun getProcessedLogo() = StringUrlUtils.prependBaseUrl(logo)
    }

    @Serializable
    data class History(
        var domain: String = "",
        @SerialName("is_top") var isTop: Int = 0,//在线顶部 0否 1是
        var name: String = "",// 显示名称
        var logo: String = "",//ico
    ) {
        fun getProcessedLogo() = StringUrlUtils.prependBaseUrl(logo)
    }

    @Serializable
    data class Area(
        var abbrev: String = "", // 地区缩写
        @SerialName("is_top") var isTop: Int = 0,//在线顶部 0否 1是
        var logo: String = "",//背景图
        var name: String = "",//名字
    ) {
        fun getProcessedLogo() = StringUrlUtils.prependBaseUrl(logo)
    }

    @Serializable
    data class Nav(
        var domain: String = "",
        @SerialName("is_top") var isTop: Int = 0,//在线顶部 0否 1是
        var logo: String = "",//背景图
        var name: String = "",//名字
    ) {
        fun getProcessedLogo() = StringUrlUtils.prependBaseUrl(logo)
    }

    /**
     * Used for both screenData and wakeData. Kotlinx skips isSplashAd, so it is true after every
     * JSON decode, but java.io.Serializable keeps it when an instance goes through Java
     * serialization.
     */
    @Serializable
    data class ScreenData(
        var image: String = "",
        var domain: String = "",
        @SerialName("is_top") var isTop: Int = 0, //0不跳转 1跳转
        @Transient var isSplashAd: Boolean = true,
    ) : java.io.Serializable {
        /**
         * Unlike the other entries, this builds the URL from image rather than logo.
         */
        fun getProcessedLogo() = StringUrlUtils.prependBaseUrl(image)
    }
}
