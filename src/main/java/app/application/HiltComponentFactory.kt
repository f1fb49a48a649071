package app.application

import app.browser.ActionMarker
import app.areas.ProxysVpnComponent
import app.download.list.DownloadComponent

/** An activity's component: gives the activity the bindings of the application component. */
class HiltComponentFactory(@JvmField val components: HiltComponentHolder) : ActionMarker, DownloadComponent, ProxysVpnComponent
