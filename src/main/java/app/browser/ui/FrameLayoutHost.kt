/*
 * Provides a component getter that re-reads the application's component on every access by casting
 * the application to ComponentOwner, and an onCreate that lets the superclass finish before
 * calling initView and then initData.
 */
package app.browser.ui

import android.os.Bundle
import app.download4.UpdateBaseActivity
import app.inject.ComponentOwner

/**
 * Base of [com.telrilix.securebrowser.page.FrameLayoutActivity]: gets its dependencies from the
 * application's component once ([injected]); after the content view is set, [initView] builds
 * the page and [initData] loads it.
 */
abstract class FrameLayoutHost : UpdateBaseActivity(), ComponentOwner {
    @JvmField
    var injected = false

    override val component: Any
        get() = (application as ComponentOwner).component

    abstract fun initData()

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView(savedInstanceState)
        initData()
    }
}
