/*
 * Produces values for MainTabFragment, chosen by type. Type 0 builds, configures and shows a
 * bookmark dialog. Type 1 builds a message view for an empty allowlist. Every other type returns
 * the stored adblock settings, or the defaults when none are stored.
 */
package app.about

import app.util3.createMessageView
import com.telrilix.securebrowser.R
import app.browser.DialogBinder
import app.browser.EventRouter
import app.ui2.BookMarkDialog
import org.adblockplus.libadblockplus.android.settings.AdblockHelper
import org.adblockplus.libadblockplus.android.settings.AdblockSettingsStorage

class LazyValueFactory(private val fragment: MainTabFragment, private val type: Int) :
    () -> Any? {
    /**
     * The return type Any narrows the declared Any?, so invoke never yields null.
     */
    override fun invoke(): Any {
        when (type) {
            0 -> {
                val dialogHelper = BookMarkDialog.newInstance(
                    DialogBinder(
                        fragment.getString(R.string.viewbookmark),
                        fragment,
                        CallbackBlock(fragment, 4)
                    )
                )
                // The dialog is made cancelable and given its listener before show is called.
                dialogHelper.setCancelable(true)

                dialogHelper.setListener(EventRouter(10))
                dialogHelper.show()
                // Type 0 is a click action: it shows the dialog and yields Unit.
                return Unit
            }

            1 -> return fragment.requireContext().createMessageView(fragment.getString(R.string.allowlist_empty))

            else -> {
                val context = fragment.requireContext()
                // When load() returns null, the defaults are built from the fragment's context.
                return AdblockHelper.get().storage
                    .load() ?: AdblockSettingsStorage.getDefaultSettings(context)
            }
        }
    }
}
