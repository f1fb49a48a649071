/*
 * Binds settings rows whose layout depends on viewType: type 1 looks up the info title and
 * description views, and any other type looks up the plain title and subtitle. At bind time, type
 * 0 draws an InfoItem with optional masking and an enabled state. Every other type draws a
 * TitleItem with an optional end icon, a tip and a click action.
 */
package app.settings

import com.telrilix.securebrowser.R
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.browser.ClickDispatcher
import app.browser.MultiActionClickListener
import app.share.alpha
import app.share.disableAlpha
import app.share.gone
import app.share.visible

// class : InfoViewHolder
class InfoViewHolder(val parentView: View, val viewType: Int) : ItemViewHolder(parentView) {
  val titleView: TextView
  val descView: TextView

  init {
    when (viewType) {
      1 -> {
        titleView = parentView.findViewById<TextView>(R.id.tv_info_title)
        descView = parentView.findViewById<TextView>(R.id.tv_info_desc)
      }
      else -> {
        titleView = parentView.findViewById<TextView>(R.id.tv_title)
        descView = parentView.findViewById<TextView>(R.id.subTitle)
      }
    }
  }

  override fun bind(data: Any) {
    when (viewType) {
      0 -> {
        if (data is InfoItem) {
          descView.apply {
            // A null description falls back to the not-set string resource.
            if (data.desc != null) text = data.desc
            else text = parentView.context.getString(R.string.notset)
            // Setting the transformation to null undoes any masking that a recycled view may still
            // carry from a previous item.
            transformationMethod = if (data.showPwd) PasswordTransformationMethod() else null
          }
          titleView.apply { text = data.title }
          // Enabled rows restore full opacity and become clickable, while disabled rows fade their
          // text to 40% and reject clicks.
          if (data.isEnable) {
            descView.disableAlpha()
            titleView.disableAlpha()
            parentView.disableAlpha()
            parentView.isEnabled = true
            parentView.setOnClickListener(ClickDispatcher(data, 7))
          } else {
            descView.alpha(.4f)
            titleView.alpha(.4f)
            parentView.isEnabled = false
          }
        }
      }
      else -> {
        if (data is TitleItem) {
          descView.apply {
            data.tip?.let { text = it }
          }
          titleView.apply {
            data.titleDrawableEndId?.let {
              setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(parentView.context, it),
                null
              )
            }
            text = data.title
          }
          if (data.goneTipView) descView.gone()
          else descView.visible()
          if (data.enabled) parentView.disableAlpha()
          else parentView.alpha(.4f)
          // The old listener is dropped first, so a recycled row without an action does not keep
          // the previous item's handler.
          parentView.setOnClickListener(null)
          data.action?.let { itemAction ->
            parentView.setOnClickListener(MultiActionClickListener(data, itemAction, this, 5))
          }
        }
      }
    }
  }
}
