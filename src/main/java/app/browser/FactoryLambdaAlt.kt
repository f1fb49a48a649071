/*
 * Lazily yields the owner's defaultViewModelProviderFactory, read again on every invoke rather
 * than cached.
 */
package app.browser

import androidx.lifecycle.ViewModelProvider

class FactoryLambdaAlt(delegate: BrowserHomeBase) : () -> ViewModelProvider.Factory {
    val address: BrowserHomeBase = delegate

    override fun invoke(): ViewModelProvider.Factory {
        return address.defaultViewModelProviderFactory
    }
}
