/*
 * Shows a popup of clickable text rows, with an optional delete icon, on the empty_state layout.
 * Both constructors store the texts, the delete flag, an opaque item and a ResultListener before
 * calling setContentView. onViewCreated then builds one row per text. Row taps and the delete icon
 * use UrlClickListener with codes 4 and 3, and onRowClicked hands the item and a row's text to the
 * listener.
 */
package app.download3

import android.app.Activity
import android.content.res.TypedArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.browser.TabMenuActionHandler
import app.browser.UrlClickListener
import app.events.ResultListener

import com.telrilix.securebrowser.R
import app.databinding.EmptyStateBinding
import com.telrilix.securebrowser.model.BrowserTabItem

import razerdp.basepopup.BasePopupWindow

class ItemListPopup : BasePopupWindow {

    /**
     * Activity variant: the delete icon is always off, and the item is a browser tab entry or
     * null.
     */
    constructor(
        activity: Activity,
        textList: ArrayList<String>,
        item: BrowserTabItem?,
        itemClickListener: TabMenuActionHandler
    ) : super(activity) {
        this.textList = textList
        showDelete = false
        this.item = item
        this.itemClickListener = itemClickListener
        setContentView(R.layout.empty_state)
    }

    /**
     * Set in onViewCreated; null until the content view has been bound.
     */
    private var binding: EmptyStateBinding? = null
    private val textList: List<String>
    private val showDelete: Boolean
    /**
     * Passed back unchanged to the listener; its type depends on which constructor was used.
     */
    private val item: Any?
    private val itemClickListener: ResultListener

    constructor(
        fragment: Fragment,
        textList: List<String>,
        showDelete: Boolean,
        item: Any?,
        itemClickListener: ResultListener
    ) : super(fragment) {
        this.textList = textList
        this.showDelete = showDelete
        this.item = item
        this.itemClickListener = itemClickListener
        // Every constructor must assign the vals above before setContentView, so they hold their
        // values whenever the content view is built.
        setContentView(R.layout.empty_state)
    }

    /** A tapped row: the listener gets the item and the row's text. */
    fun onRowClicked(text: String) = itemClickListener.onResult(item, text)

    override fun onViewCreated(contentView: View) {
        binding = EmptyStateBinding.bind(contentView)
        if (showDelete) {
            binding!!.imageView3.visibility = View.VISIBLE
            binding!!.imageView3.setOnClickListener(
                UrlClickListener(
                    3,
                    this,
                    binding!!.imageView3
                )
            )
        } else {
            binding!!.imageView3.visibility = View.GONE
            binding!!.imageView3.setOnClickListener(null)
        }
        // Rows are added in list order; an empty list leaves the container with no rows.
        for (text in textList) {
            val textView: TextView = TextView(context)
            // Each row is full width with a fixed height from popup_text_item_height; its padding
            // comes from the start and end spacing dimensions.
            textView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                textView.context.resources.getDimensionPixelSize(R.dimen.popup_text_item_height)
            )
            textView.gravity = Gravity.CENTER_VERTICAL or Gravity.START
            val foregroundColor = TypedValue()
            textView.context.theme.resolveAttribute(
                R.attr.textForegroundColor,
                foregroundColor,
                true
            )
            textView.setTextColor(foregroundColor.data)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            textView.setPadding(
                textView.context.resources.getDimensionPixelSize(R.dimen.popup_text_item_space), 0,
                textView.context.resources.getDimensionPixelSize(R.dimen.popup_text_item_space_end), 0
            )
            // The same TypedValue is reused here. After this call it holds the selectable
            // background's resource, whose drawable becomes the row background through the
            // TypedArray.
            textView.context.theme
                .resolveAttribute(android.R.attr.selectableItemBackground, foregroundColor, true)
            val attrs = intArrayOf(android.R.attr.selectableItemBackground)
            val ta: TypedArray =
                textView.context.theme.obtainStyledAttributes(foregroundColor.resourceId, attrs)
            textView.background = ta.getDrawable(0)
            textView.text = text
            textView.setOnClickListener(
                UrlClickListener(
                    4,
                    this,
                    text
                )
            )
            binding?.itemContainer?.addView(textView)
        }
    }
}
