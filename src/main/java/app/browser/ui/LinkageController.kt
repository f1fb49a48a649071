package app.browser.ui

import com.telrilix.securebrowser.page.LinkageRecyclerViewActivity

/** The linkage screen's controller, made lazily for its activity (DeferredAction kind 1). */
class LinkageController(val activity: LinkageRecyclerViewActivity)
