/*
 * Builds a centered confirmation dialog with a body, a title, a confirm button and optional cancel
 * and neutral buttons. onCreate applies cancelable and resolves the title and confirm label,
 * falling back to string resources when they are null. createDialog reads those lateinit fields,
 * so it must run after onCreate. Buttons get DialogClickListener instances tagged 0 for cancel, 1
 * for confirm and 2 for neutral, and show first removes any fragment already added under the same
 * tag.
 */
package app.download3

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import app.share.KeyboardUtils

import com.telrilix.securebrowser.R

import notice.FloatingDialogBase

class ConfirmDialog(
    val msg: String,
    val titleText: String? = null,
    val confirmText: String? = null,
    val cancelText: String? = null,
    val neutralText: String? = null,
    val btnConfirmClick: () -> Unit,
    val cancelClick: (() -> Unit)? = null,
    val dismissClick: (() -> Unit)? = null,
    val cancelable: Boolean = false
) : FloatingDialogBase() {

    private lateinit var finalTitle: String
    private lateinit var finalConfirmText: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // cancelable defaults to false, so back presses and outside touches leave the dialog open
        // unless the caller opts in.
        isCancelable = cancelable

        finalTitle = titleText ?: getString(R.string.attention)
        finalConfirmText = confirmText ?: getString(R.string.confirm)
    }

    override fun createDialog(): Dialog {
        val context = requireActivity()
        val contentView = View.inflate(context, R.layout.dialog_confirm, null)
        val bodyTextView = contentView.findViewById<TextView>(R.id.tv_body)
        bodyTextView.text = msg
        val titleTextView = contentView.findViewById<TextView>(R.id.tv_title)
        titleTextView.text = finalTitle

        val cancelTextView = contentView.findViewById<TextView>(R.id.tv_cancel)
        // The cancel button appears for any non-null cancelText, even an empty one, while the
        // neutral button below also needs a non-empty string.
        if (cancelText != null) {
            KeyboardUtils.show(cancelTextView)
            cancelTextView.text = cancelText
            cancelTextView.setOnClickListener(
                DialogClickListener(
                    this,
                    0
                )
            )
        } else {
            KeyboardUtils.hide(cancelTextView)
        }

        val confirmTextView = contentView.findViewById<TextView>(R.id.tv_confirm)
        confirmTextView.text = finalConfirmText
        confirmTextView.setOnClickListener(
            DialogClickListener(
                this,
                1
            )
        )

        val neutralTextView = contentView.findViewById<TextView>(R.id.tv_neutral)
        if (neutralText != null && neutralText.isNotEmpty()) {
            neutralTextView.text = neutralText
            KeyboardUtils.show(neutralTextView)
            neutralTextView.setOnClickListener(
                DialogClickListener(
                    this,
                    2
                )
            )
        } else {
            KeyboardUtils.hide(neutralTextView)
        }
        return createCenteredDialog(this, context, contentView)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val oldInstance = manager.findFragmentByTag(tag)
        if (oldInstance != null) {
            val ft = manager.beginTransaction()
            ft.remove(oldInstance)
            ft.commitAllowingStateLoss()
        }
        // show can throw IllegalStateException, for example once the host's state has been saved;
        // the exception is printed and the dialog is simply not shown.
        try {
            super.show(manager, tag)
        } catch (ignore: IllegalStateException) {
            ignore.printStackTrace()
        }
    }
}
