/*
 * Supplies content for two dialogs, chosen by which constructor ran. Each constructor passes its
 * own layout to BaseDialogContent and records kind and host together, and bindView casts host back
 * by kind. For the startup activity it wires two buttons and builds a message with two links to
 * the policy pages. For the proxy settings fragment it fills a titled list of three options whose
 * clicks go to a CallbackAdapter.
 */
package app.startup

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.MultiItemAdapter
import app.about.ProxySettingsFragment
import app.adapter.CallbackAdapter
import app.browser.ViewLookup
import app.diagnostics.LogLineBuilder
import app.dialog.BaseDialogContent
import app.dialog.DialogBase
import app.ui2.AlertDialogHandle
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.base.utils.SpanLinkMovementMethod
import com.telrilix.securebrowser.base.widget.RoundTextView
import com.telrilix.securebrowser.page.splash.AppStartupActivity

class PrivacyDialogBuilder : BaseDialogContent {
    private val kind: Int
    /**
     * Typed as Any so one field can hold either host. Each constructor sets kind and host
     * together, so the cast in bindView matches the stored type.
     */
    private val host: Any

    constructor(activity: AppStartupActivity) : super(2131558482) {
        kind = 0
        host = activity
    }

    constructor(activity: ProxySettingsFragment) : super(2131558430) {
        kind = 1
        host = activity
    }

    override fun bindView(alertDialog: DialogBase, view: View) {
        when (kind) {
            0 -> {
                val dialog = alertDialog as AlertDialogHandle
                val context = view.context
                val confirmBtn = lazy(ViewLookup(view, 5))
                val btn = confirmBtn.value as RoundTextView
                val activity = host as AppStartupActivity
                // Action 0: tapping this button goes straight to startDeployActivity.
                btn.setOnClickListener(PrivacyClickListener(activity, 0))

                // Extract localized strings
                val confirmText = activity.getString(2131886661)
                val disagreeText = activity.getString(2131886122)
                // The intro string is formatted with a second string as its argument, so the final
                // text depends on both resources.
                val agreementIntro = activity.getString(
                    2131886656,
                    context.getString(2131886143)
                )

                val linkColor = activity.resources.getColor(2131099763, null)
                val linkHighlight = activity.resources.getColor(android.R.color.darker_gray, null)

                // Build spannable with clickable agreement links
                val builder = LogLineBuilder()
                builder.text = agreementIntro
                builder.color = 0x12000000
                builder.output = SpannableStringBuilder()
                builder.appendLine()
                builder.text = " "
                builder.appendLine()
                builder.text = confirmText
                builder.color = linkColor
                // The first link span, kind 0, opens the privacy policy page and uses
                // linkHighlight as its pressed colour.
                builder.pendingSpan = AgreementLinkSpan(linkColor, linkHighlight, activity, 0)
                builder.appendLine()
                builder.text = " "
                val separatorText = activity.getString(2131886123)
                builder.appendLine()
                builder.text = separatorText
                builder.appendLine()
                builder.text = " "
                builder.appendLine()
                builder.text = disagreeText
                builder.color = linkColor
                // The second link span, kind 1, opens the user agreement page.
                builder.pendingSpan = AgreementLinkSpan(linkColor, linkHighlight, activity, 1)
                builder.appendLine()

                // Reads the result back. The cast throws ClassCastException if output is no longer
                // a SpannableStringBuilder.
                val messageSpan = builder.output as SpannableStringBuilder
                val messageViewLazy = lazy(ViewLookup(view, 4))
                val messageView = messageViewLazy.value as TextView
                // The highlight colour and movement method set next make the links respond: a
                // TextView passes taps to its ClickableSpans only when it has a movement method.
                messageView.setText(messageSpan)
                (messageViewLazy.value as TextView).setHighlightColor(activity.resources.getColor(2131099763, null))
                (messageViewLazy.value as TextView).setMovementMethod(SpanLinkMovementMethod())

                // Tapping this view runs action 1, the non-cancelable confirm dialog.
                val titleViewLazy = lazy(ViewLookup(view, 3))
                (titleViewLazy.value as TextView).setOnClickListener(PrivacyClickListener(activity, 1))
            }

            else -> {
                val dialog = alertDialog as AlertDialogHandle
                val fragment = host as ProxySettingsFragment
                view.findViewById<TextView>(R.id.tv_title).setText(
                    fragment.getString(2131886722)
                )
                val recyclerView = view.findViewById<RecyclerView>(R.id.rv_list)
                // The three strings are submitted in this order, so list positions 0 to 2 map to
                // them.
                val adapter = MultiItemAdapter(2)
                adapter.submitList(
                    listOf(
                        fragment.getString(2131886358),
                        fragment.getString(2131886723),
                        fragment.getString(2131886724),
                    )
                )
                recyclerView.setAdapter(adapter)
                // Item clicks go to a CallbackAdapter built from the adapter, this dialog, the
                // fragment and the code 12.
                adapter.setOnItemClickListener(CallbackAdapter(adapter, dialog, fragment, 12))
            }
        }
    }
}
