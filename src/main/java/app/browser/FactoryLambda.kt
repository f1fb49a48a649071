/*
 * Lazily supplies the view model factory of the given BrowserHomeBase, reading
 * defaultViewModelProviderFactory on each invoke.
 */
package app.browser

import androidx.lifecycle.ViewModelProvider

class FactoryLambda(delegate: BrowserHomeBase) : () -> ViewModelProvider.Factory {
    val address: BrowserHomeBase = delegate

    override fun invoke(): ViewModelProvider.Factory {
        return address.defaultViewModelProviderFactory
    }
}
