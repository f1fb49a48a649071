/*
 * Runs a text dialog's confirm step: it dismisses the dialog, then starts a coroutine in the
 * target fragment's lifecycleScope that acts on the entered text.
 */
package app.about

import androidx.lifecycle.lifecycleScope
import app.ui2.BookMarkDialog
import kotlinx.coroutines.launch

/**
 * Confirm action of a text dialog, given the entered text and the dialog: kind 3 subscribes the
 * ad-block settings page to a filter list URL, kind 4 allowlists a domain on the allowlist page.
 */
class CallbackBlock(private val target: Any, private val kind: Int) : (String, BookMarkDialog) -> Unit {
    override fun invoke(text: String, dialog: BookMarkDialog) {
        dialog.dismiss()
        // Only kind 3 is tested, so every other kind, not just 4, needs a MainTabFragment target,
        // or the cast throws.
        when (kind) {
            3 -> with(target as AdblockSettingsFragment) {
                lifecycleScope.launch { AddSubscriptionLambda(this@with, text).run(this) }
            }
            else -> with(target as MainTabFragment) {
                lifecycleScope.launch { addAllowlistDomain(text) }
            }
        }
    }
}
