/*
 * Switches a screen between its normal content and an empty or error placeholder that is inflated
 * from a view stub on first use. The fields are untyped and are cast to their view types inside
 * showState, so they must hold a ViewStub, Views, an ImageView and a TextView before it runs. Each
 * call hides the content and list views, shows the placeholder, restyles its icon and message for
 * the given state and then sets or clears the message's retry click handling.
 */
package app.compat2

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telrilix.securebrowser.R
import emptystate.EmptyViewState
import emptystate.RetryClickListener
import settings.SettingsOptions
import java.util.Collections
import kotlin.math.roundToInt

class EmptyErrorStateView {
    @JvmField
    var viewStub: Any? = null

    @JvmField
    var contentView: Any? = null

    @JvmField
    var recyclerView: Any? = null

    @JvmField
    var inflatedView: Any? = null

    @JvmField
    var messageView: Any? = null

    @JvmField
    var iconView: Any? = null

    @JvmField
    var items: Any? = null

    /**
     * items keeps a read-only view of the caller's set, so later changes to that set still show
     * through it, while recyclerView gets a read-only copy taken now; a null set gives empty sets
     * for both.
     */
    constructor(set: Set<*>?, primaryName: String?, secondaryName: String?) {
        val defaults = SettingsOptions.DEFAULT
        val copied: Set<*> = if (set == null) {
            Collections.emptySet<Any?>()
        } else {
            Collections.unmodifiableSet(set)
        }
        items = copied
        val map = Collections.emptyMap<Any?, Any?>()
        messageView = map
        viewStub = primaryName
        contentView = secondaryName
        inflatedView = defaults
        // 复制集合，映射中若有附加项则抛出
        val merged = HashSet<Any?>(copied)
        val iterator = map.values.iterator()
        if (iterator.hasNext()) {
            throw ClassCastException(iterator.next().toString())
        }
        recyclerView = Collections.unmodifiableSet(merged)
    }

    constructor()

    /**
     * The EMPTY branch clears the background and padding so styling left by an earlier ERROR call
     * does not carry over. When onRetry is null the listener is cleared before clickable is turned
     * off, because setOnClickListener switches a view back to clickable even when given null.
     */
    fun showState(
        context: Context,
        state: EmptyViewState,
        onRetry: (() -> Unit)?
    ) {
        (contentView as View?)?.visibility = View.GONE
        (recyclerView as View).visibility = View.GONE

        // 初始化视图
        if (inflatedView as View? == null) {
            // A ViewStub replaces itself with its layout on inflate and cannot be inflated a
            // second time, so the null check on inflatedView limits this to the first call and
            // later calls reuse the cached icon and message views.
            val view = (viewStub as ViewStub).inflate()
            inflatedView = view
            iconView = if (view != null) view.findViewById<ImageView>(R.id.iv_icon) else null
            val inflated = inflatedView as View?
            messageView = if (inflated != null) inflated.findViewById<TextView>(R.id.tv_message) else null
        }
        (inflatedView as View?)?.visibility = View.VISIBLE

        // 更新内容
        when (state) {
            EmptyViewState.EMPTY -> {
                (iconView as ImageView?)?.setImageResource(R.drawable.ic_network_success)
                (messageView as TextView?)?.setText("暂无数据")
                (messageView as TextView?)?.background = null
                (messageView as TextView?)?.setTextColor(ContextCompat.getColor(context, R.color.color_97a3af))
                (messageView as TextView?)?.setPadding(0, 0, 0, 0)
            }

            EmptyViewState.ERROR -> {
                (iconView as ImageView?)?.setImageResource(R.drawable.ic_network_error)
                (messageView as TextView?)?.setText("点击重试")
                (messageView as TextView?)?.setTextColor(ContextCompat.getColor(context, R.color.white))
                (messageView as TextView?)?.background = ContextCompat.getDrawable(context, R.drawable.bg_no_network)

                // 按 dp 换算 padding
                val horizontalPadding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()
                // Both paddings are dp values converted with the system display metrics and then
                // rounded. At density 2.75, 16 dp gives 44 px and 10 dp gives 27.5, which rounds
                // to 28, so the message gets 44 px left and right and 28 px top and bottom.
                val verticalPadding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).roundToInt()

                (messageView as TextView?)?.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            }
        }

        // 设置点击事件
        if (onRetry != null) {
            (messageView as TextView?)?.isClickable = true
            (messageView as TextView?)?.setOnClickListener(RetryClickListener(0, onRetry))
        } else {
            (messageView as TextView?)?.setOnClickListener(null)
            (messageView as TextView?)?.isClickable = false
        }
    }
}
