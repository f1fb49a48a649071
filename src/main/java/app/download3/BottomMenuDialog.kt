/*
 * Shows menu items as pages in a bottom dialog, with a dot indicator and next, previous and close
 * buttons. The pager adapter receives the items, the activity and a DeferredAction bound to this
 * dialog. The three buttons each get a PagerControlClickListener tagged 0, 1 or 2. The binding is
 * read only in onViewCreated, after onCreateView has inflated the layout. Dismissing the dialog
 * runs the callback passed in at construction.
 */
package app.download3

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.MenuPagerAdapter
import app.browser.BrowserActionFunction
import app.browser.DeferredAction
import app.databinding.PagerControlsBinding
import app.task.BaseBottomDialogFragment
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.frostweb.BrowserActivity
import indicator.DotsPagerBinder
import viewbinding.ViewBindingDelegate

class BottomMenuDialog(
    private val browserActivity: BrowserActivity,
    private val menuItems: List<*>,
    private val onDismissCallback: BrowserActionFunction
) : BaseBottomDialogFragment() {

    val binding: PagerControlsBinding by ViewBindingDelegate(BottomMenuDialogBindingFactory)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_menu_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Skipped when there is no dialog or window; otherwise the dialog slides in with this
        // animation.
        dialog?.window?.attributes?.windowAnimations = R.style.AlertDialogSlideAnim

        val viewPager = binding.pager
        val callback = DeferredAction(this@BottomMenuDialog, 13)
        val adapter = MenuPagerAdapter(menuItems, browserActivity, callback)
        viewPager.adapter = adapter

        val dotsIndicator = binding.dotsIndicator
        val binder = DotsPagerBinder(0)
        binder.attach(dotsIndicator, viewPager)

        binding.nextButton.setOnClickListener(PagerControlClickListener(this, 0))
        binding.previousButton.setOnClickListener(PagerControlClickListener(this, 1))
        binding.closeButton.setOnClickListener(PagerControlClickListener(this, 2))
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The super call runs first, so the caller's callback runs after the fragment's own
        // dismiss handling.
        super.onDismiss(dialog)
        onDismissCallback.invoke()
    }
}
