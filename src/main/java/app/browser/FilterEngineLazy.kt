package app.browser

// The ad-block filter engine of the running AdblockHelper, or null while it has none
// (ValueProvider id 1).
internal val BrowserHomeBase.filterEngineLazy: Lazy<Any?>
    get() = lazy(ValueProvider(1))
