/*
 * Compound toolbar view that inflates a layout with a back button, title, text button, two right
 * icons and an underline, then styles them from CustomToolbar XML attributes. Colors for the back
 * and right icons fall back to the theme's colorOnBackGround and are applied as SRC_IN tints. The
 * back button calls a caller-set listener if one exists, and otherwise finishes the host Activity.
 * The public setters change text, icons, visibility and click handlers after construction; they
 * rely on the views bound during init.
 */
package com.telrilix.securebrowser.widget

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.click.ClickAdapter
import app.share.hide
import app.share.show
import com.telrilix.securebrowser.R
import kotlin.jvm.JvmOverloads

class CustomToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs, 0) {

    private val backButton: ImageView
    private val titleView: TextView
    private val textFunView: TextView
    private val lineView: View
    val farRightMenuIcon: ImageView
    val right2Icon: ImageView

    /**
     * While null, a back click falls back to finishing the Activity.
     */
    private var backClickListener: Function0<Any?>? = null

    // 是否显示下划线
    private var showLine: Boolean = false

    /**
     * Reads straight from the view, so it reflects the latest setTitle call.
     */
    val title: CharSequence
        get() = titleView.text


    init {
        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.base_toolbar, this, true)

        // 获取自定义属性
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomToolbar)

        // 解析标题
        val title = typedArray.getString(R.styleable.CustomToolbar_toolbar_title)

        // 解析标题字体大小
        val titleSize = typedArray.getDimension(
            R.styleable.CustomToolbar_toolbar_title_size,
            context.resources.getDimension(R.dimen.font_16)
        )

        // 解析标题字体颜色
        val titleColor = typedArray.getColor(
            R.styleable.CustomToolbar_toolbar_title_color,
            ContextCompat.getColor(context, R.color.color_333333)
        )

        // 解析是否显示下划线（默认不显示）
        showLine = typedArray.getBoolean(R.styleable.CustomToolbar_toolbar_show_line, false)

        // 初始化控件
        backButton = findViewById(R.id.iv_back)
        lineView = findViewById(R.id.view_line)
        // Falls back to ic_back when toolbar_back_icon is not set.
        backButton.setImageResource(
            typedArray.getResourceId(
                R.styleable.CustomToolbar_toolbar_back_icon,
                R.drawable.ic_back
            )
        )
        val backColorValue = TypedValue()
        // With resolveRefs true, data holds the resolved color value; it is used only when
        // toolbar_back_color is missing.
        context.theme.resolveAttribute(R.attr.colorOnBackGround, backColorValue, true)
        val backColor = typedArray.getColor(
            R.styleable.CustomToolbar_toolbar_back_color,
            backColorValue.data
        )
        // SRC_IN keeps the icon's shape but paints all its pixels with backColor.
        backButton.setColorFilter(backColor, PorterDuff.Mode.SRC_IN)
        titleView = findViewById(R.id.tv_title)
        textFunView = findViewById(R.id.tv_fun)
        lineView.visibility = if (showLine) View.VISIBLE else View.GONE

        // 设置标题
        title?.let { setTitle(it) }

        // 设置标题字体大小（像素换算为 sp）
        titleView.textSize = titleSize / context.resources.displayMetrics.scaledDensity

        // 设置标题字体颜色
        titleView.setTextColor(titleColor)

        farRightMenuIcon = findViewById(R.id.iv_right_menu)
        // getResourceId returns 0 when the attribute is absent, and then the image from the layout
        // stays.
        val rightIconRes = typedArray.getResourceId(R.styleable.CustomToolbar_toolbar_right_icon, 0)
        if (rightIconRes != 0) {
            farRightMenuIcon.setImageResource(rightIconRes)
        }
        val menuColorValue = TypedValue()
        context.theme.resolveAttribute(R.attr.colorOnBackGround, menuColorValue, true)
        val menuColor = typedArray.getColor(
            R.styleable.CustomToolbar_toolbar_right_color,
            menuColorValue.data
        )
        farRightMenuIcon.setColorFilter(menuColor, PorterDuff.Mode.SRC_IN)

        right2Icon = findViewById(R.id.iv_right2_menu)
        // Same rule as the far-right icon: 0 means the attribute is absent, so the layout's image
        // is kept.
        val right2IconRes = typedArray.getResourceId(R.styleable.CustomToolbar_toolbar_right2_icon, 0)
        if (right2IconRes != 0) {
            right2Icon.setImageResource(right2IconRes)
        }
        val right2ColorValue = TypedValue()
        context.theme.resolveAttribute(R.attr.colorOnBackGround, right2ColorValue, true)
        val right2Color = typedArray.getColor(
            R.styleable.CustomToolbar_toolbar_right2_color,
            right2ColorValue.data
        )
        right2Icon.setColorFilter(right2Color, PorterDuff.Mode.SRC_IN)



        // 设置返回按钮点击事件
        setupBackButton(context)

        // 回收 TypedArray
        typedArray.recycle()
    }

    /**
     * 设置返回按钮点击事件
     */
    private fun setupBackButton(context: Context) {
        // backClickListener is read at click time, so a listener set after construction still
        // takes effect.
        backButton.setOnClickListener {
            val listener = backClickListener
            if (listener != null) {
                listener.invoke()
            } else if (context is Activity) {
                context.finish() // 结束当前 Activity
            }
        }
    }

    /**
     * 设置返回按钮的点击事件
     */
    fun setBackButtonClickListener(listener: () -> Any?) {
        // Replaces any earlier listener; once one is set, the back button no longer finishes the
        // Activity.
        backClickListener = listener
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String) {
        titleView.text = title
    }

    /**
     * 设置标题
     */
    fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    /**
     * 设置文本按钮的文字，为空时隐藏
     */
    fun setTextFunText(title: String?) {
        // Only null hides the view; any string, even an empty one, shows it.
        if (title != null) {
            textFunView.show()
            textFunView.text = title
        } else {
            textFunView.hide()
        }

    }


    /**
     * 返回按钮的图标
     */
    fun setBackImageResource(@DrawableRes iconRes: Int) {
        backButton.setImageResource(iconRes)
    }


    /**
     * 右上角菜单的图标
     */
    fun setFarRightMenuImageResource(icon: Int?) {
        // Null hides the icon; any resource id shows it and sets the image.
        if (icon !=null) {
            farRightMenuIcon.show()
            farRightMenuIcon.setImageResource(icon)
        } else {
            farRightMenuIcon.hide()
        }

    }

    /**
     * 右上角第二个菜单的图标
     */
    fun setRight2IconImageResource( icon: Int) {
        right2Icon.setImageResource(icon)
        // Sets the image and then makes the icon visible in one call.
        right2Icon.show()
    }

    /**
     * 设置是否显示下划线
     */
    fun setShowLine(visible: Boolean) {
        showLine = visible
        // View.GONE also frees the line's layout space, unlike INVISIBLE.
        lineView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 右一点击事件
     */
    fun setFarRightMenuClick(onClick: () -> Unit) {
        // setOnClickListener replaces any earlier click handler on this icon; the same applies to
        // the two setters below.
        farRightMenuIcon.setOnClickListener(ClickAdapter(1, onClick))
    }

    /**
     * 文本点击事件
     */
    fun setTextFunClick(onClick: () -> Unit) {
        textFunView.setOnClickListener(ClickAdapter(2, onClick))
    }

    /**
     * 右二点击事件
     */
    fun setRight2IconClick( onClick: () -> Unit) {
        right2Icon.setOnClickListener(ClickAdapter(3, onClick))
    }


}
