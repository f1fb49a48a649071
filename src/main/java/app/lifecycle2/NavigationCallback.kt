package app.lifecycle2

/** Told when the search field's width animation starts and ends. */
interface NavigationCallback {
    fun onAnimationStart()
    fun onAnimationEnd()
}
