/*
 * Returns, by kind, the owner's viewModelStore for 0 or 2, and its defaultViewModelCreationExtras
 * for 1 or any other value.
 */
package app.browser

class ViewModelLambda : () -> Any {
    constructor(delegate: BrowserHomeBase, kind: Int) {
        address = delegate
        this.kind = kind
    }

    val address: BrowserHomeBase

    val kind: Int

    override fun invoke(): Any {
        return when (kind) {
            1 -> address.defaultViewModelCreationExtras
            2 -> address.viewModelStore
            0 -> address.viewModelStore
            else -> address.defaultViewModelCreationExtras
        }
    }
}
