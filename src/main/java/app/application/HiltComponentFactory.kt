package app.application

import app.browser.ActionMarker

/** An activity's component: gives the activity the bindings of the application component. */
class HiltComponentFactory(@JvmField val components: HiltComponentHolder) : ActionMarker
