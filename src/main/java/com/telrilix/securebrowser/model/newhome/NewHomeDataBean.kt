package com.telrilix.securebrowser.model.newhome

import com.telrilix.securebrowser.model.ipa.AppConfigBean
import com.telrilix.securebrowser.model.ipa.BrowserNavData

/**
 * One row of the home grid: type 10/11 is a mode header (mode set), types 1-4 a website cell of
 * that size (website set, or square for a configured square).
 */
data class NewHomeDataBean(
    val type: Int,
    val mode: BrowserNavData.Mode? = null,
    val website: BrowserNavData.Website? = null,
    val square: AppConfigBean.Square? = null,
)
