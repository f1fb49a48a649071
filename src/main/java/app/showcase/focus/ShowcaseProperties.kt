/*
 * Holds the full configuration of one showcase: title and id, focus geometry and shape, colors,
 * title styling, touch and dismissal behavior, animation tuning, listeners and the views involved.
 * Most fields are read-only with fixed defaults. Only backgroundColor, titleGravity, titleStyle,
 * customViewRes, closeOnTouch, enableTouchOnFocusedView, fitSystemWindows, delay, the inflate and
 * dismiss listeners and focusedView can change after construction. equals, hashCode and toString
 * cover every field in one fixed order and also account for three slots that are always null:
 * dashed line info, animation listener and queue listener.
 */
package app.showcase.focus

import app.adapter.DispatchAdapter
import app.browser.ImmersiveClickListener
import app.ui.ClickListener
import app.showcase.FocusShape
import me.toptas.fancyshowcase.internal.FancyImageView

class ShowcaseProperties {
    val title: String? = null
    val fancyId: String? = null
    val focusCircleRadiusFactor: Double = 1.0
    val focusRectSizeFactor: Double = 1.0
    var backgroundColor: Int = 0
    val focusBorderColor: Int = 0
    var titleGravity: Int = -1
    var titleStyle: Int = 0
    val titleSize: Int = -1
    val titleSizeUnit: Int = -1
    var customViewRes: Int = 0
    val focusBorderSize: Int = 0
    val roundRectRadius: Int = 20
    var closeOnTouch: Boolean = true
    var enableTouchOnFocusedView: Boolean = false
    /**
     * FocusCalculator reads this flag and skips the status bar offset entirely when it is true.
     */
    var fitSystemWindows: Boolean = false
    /**
     * Being a val fixed to CIRCLE, it makes every instance report CIRCLE, so FocusCalculator
     * always derives its hit padding from focusRadius.
     */
    val focusShape: FocusShape = FocusShape.CIRCLE
    var delay: Long = 0
    val autoPosText: Boolean = false
    /**
     * This is the same 400 as the fade durations in ShowcaseAndroidProperties, but nothing in the
     * code links the two values.
     */
    val animationDuration: Int = 400
    val focusAnimationMaxValue: Double = 20.0
    val focusAnimationStep: Double = 1.0
    val centerX: Int = 0
    val centerY: Int = 0
    val focusPositionX: Int = 0
    val focusPositionY: Int = 0
    val focusCircleRadius: Int = 0
    val focusRectangleWidth: Int = 0
    val focusRectangleHeight: Int = 0
    val focusAnimationEnabled: Boolean = true

    var viewInflateListener: ClickListener? = null

    val fancyImageView: FancyImageView? = null

    var dismissListener: ImmersiveClickListener? = null

    var focusedView: DispatchAdapter? = null
    /**
     * It stays null on every instance, so FocusCalculator receives the clickable view as a
     * parameter instead.
     */
    val clickableView: DispatchAdapter? = null

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is ShowcaseProperties) return false
        val other = obj
        if (this.title != other.title) return false
        if (this.fancyId != other.fancyId) return false
        // compareTo is used instead of == so that NaN equals NaN and 0.0 differs from -0.0, which
        // matches Double.hashCode.
        if (this.focusCircleRadiusFactor.compareTo(other.focusCircleRadiusFactor) != 0) return false
        if (this.focusRectSizeFactor.compareTo(other.focusRectSizeFactor) != 0) return false
        if (this.backgroundColor != other.backgroundColor) return false
        if (this.focusBorderColor != other.focusBorderColor) return false
        if (this.titleGravity != other.titleGravity) return false
        if (this.titleStyle != other.titleStyle) return false
        if (this.titleSize != other.titleSize) return false
        if (this.titleSizeUnit != other.titleSizeUnit) return false
        if (this.customViewRes != other.customViewRes) return false
        if (this.focusBorderSize != other.focusBorderSize) return false
        // This always-false check stands for the dashed line info slot. It never rejects, but it
        // keeps the field order aligned with hashCode and toString.
        if (null != null) return false
        if (this.roundRectRadius != other.roundRectRadius) return false
        if (this.closeOnTouch != other.closeOnTouch) return false
        if (this.enableTouchOnFocusedView != other.enableTouchOnFocusedView) return false
        if (this.fitSystemWindows != other.fitSystemWindows) return false
        // Identity comparison is enough because enum constants are singletons.
        if (this.focusShape !== other.focusShape) return false
        if (this.delay != other.delay) return false
        if (this.autoPosText != other.autoPosText) return false
        if (this.animationDuration != other.animationDuration) return false
        if (this.focusAnimationMaxValue.compareTo(other.focusAnimationMaxValue) != 0) return false
        if (this.focusAnimationStep.compareTo(other.focusAnimationStep) != 0) return false
        if (this.centerX != other.centerX) return false
        if (this.centerY != other.centerY) return false
        if (this.focusPositionX != other.focusPositionX) return false
        if (this.focusPositionY != other.focusPositionY) return false
        if (this.focusCircleRadius != other.focusCircleRadius) return false
        if (this.focusRectangleWidth != other.focusRectangleWidth) return false
        if (this.focusRectangleHeight != other.focusRectangleHeight) return false
        if (this.focusAnimationEnabled != other.focusAnimationEnabled) return false
        // Listeners and views are compared with their own equals; two nulls are equal.
        if (this.viewInflateListener != other.viewInflateListener) return false
        if (null != null) return false
        if (this.fancyImageView != other.fancyImageView) return false
        if (this.dismissListener != other.dismissListener) return false
        if (null != null) return false
        if (this.focusedView != other.focusedView) return false
        return this.clickableView == other.clickableView
    }

    override fun hashCode(): Int {
        // The running value gets the next field added and is then multiplied, and Int overflow
        // wraps silently. For example, 1.0.hashCode() is 1072693248, and 31 times that wraps to
        // -1106247680.
        val title =
            (31 * (if (this.title == null) 0 else this.title.hashCode()))
        val fancyId = (31 * (title + (if (this.fancyId == null) 0 else this.fancyId.hashCode())))
        val focusCircleRadiusFactor = (31 * (fancyId + this.focusCircleRadiusFactor.hashCode()))
        val focusRectSizeFactor =
            (31 * (focusCircleRadiusFactor + this.focusRectSizeFactor.hashCode()))
        // Writing the multiply after the parentheses gives the same result as the 31 * (...) form
        // used elsewhere.
        val backgroundColor = (focusRectSizeFactor + this.backgroundColor) * 31
        val focusBorderColor = (backgroundColor + this.focusBorderColor) * 31
        val titleGravity = (focusBorderColor + this.titleGravity) * 31
        val titleStyle = (titleGravity + this.titleStyle) * 31
        val titleSize = (titleStyle + this.titleSize) * 31
        val titleSizeUnit = (titleSize + this.titleSizeUnit) * 31
        val customViewRes = (titleSizeUnit + this.customViewRes) * 31
        // The always-null dashed line info contributes 0, hence the extra factor of 31.
        val focusBorderSize = (customViewRes + this.focusBorderSize) * 961
        val roundRectRadius = (focusBorderSize + this.roundRectRadius) * 31
        // Booleans count as 1 for true and 0 for false.
        val closeOnTouch =
            (31 * (roundRectRadius + (if (this.closeOnTouch) 1 else 0)))
        val enableTouchOnFocusedView =
            (31 * (closeOnTouch + (if (this.enableTouchOnFocusedView) 1 else 0)))
        val fitSystemWindows =
            (31 * (enableTouchOnFocusedView + (if (this.fitSystemWindows) 1 else 0)))
        // Enum hashCode is identity-based, so this hash can differ between process runs even for
        // equal instances.
        val focusShape = (31 * (fitSystemWindows + this.focusShape.hashCode()))
        // Long.hashCode folds the high and low 32 bits together with XOR.
        val delay = (31 * (focusShape + this.delay.hashCode()))
        val autoPosText =
            (31 * (delay + (if (this.autoPosText) 1 else 0)))
        val animationDuration = (autoPosText + this.animationDuration) * 31
        val focusAnimationMaxValue =
            (31 * (animationDuration + this.focusAnimationMaxValue.hashCode()))
        val focusAnimationStep =
            (31 * (focusAnimationMaxValue + this.focusAnimationStep.hashCode()))
        val centerX = (focusAnimationStep + this.centerX) * 31
        val centerY = (centerX + this.centerY) * 31
        val focusPositionX = (centerY + this.focusPositionX) * 31
        val focusPositionY = (focusPositionX + this.focusPositionY) * 31
        val focusCircleRadius = (focusPositionY + this.focusCircleRadius) * 31
        val focusRectangleWidth = (focusCircleRadius + this.focusRectangleWidth) * 31
        val focusRectangleHeight = (focusRectangleWidth + this.focusRectangleHeight) * 31
        val focusAnimationEnabled =
            (31 * (focusRectangleHeight + (if (this.focusAnimationEnabled) 1 else 0)))
        // The always-null animation listener contributes 0, hence the factor of 961.
        val viewInflateListener =
            (961 * (focusAnimationEnabled + (if (this.viewInflateListener == null) 0 else this.viewInflateListener.hashCode())))
        val fancyImageView =
            (31 * (viewInflateListener + (if (this.fancyImageView == null) 0 else this.fancyImageView.hashCode())))
        // The always-null queue listener contributes 0, hence the factor of 961.
        val dismissListener =
            (961 * (fancyImageView + (if (this.dismissListener == null) 0 else this.dismissListener.hashCode())))
        val focusedView =
            (31 * (dismissListener + (if (this.focusedView == null) 0 else this.focusedView.hashCode())))
        // The last field is added without a multiply, which ends the chain.
        return focusedView + (if (this.clickableView == null) 0 else this.clickableView.hashCode())
    }

    override fun toString(): String {
        // The three always-null slots are printed literally as null, in the same positions that
        // equals and hashCode reserve for them.
        return "Properties(title=" + this.title + ", fancyId=" + this.fancyId + ", focusCircleRadiusFactor=" + this.focusCircleRadiusFactor + ", focusRectSizeFactor=" + this.focusRectSizeFactor + ", backgroundColor=" + this.backgroundColor + ", focusBorderColor=" + this.focusBorderColor + ", titleGravity=" + this.titleGravity + ", titleStyle=" + this.titleStyle + ", titleSize=" + this.titleSize + ", titleSizeUnit=" + this.titleSizeUnit + ", customViewRes=" + this.customViewRes + ", focusBorderSize=" + this.focusBorderSize + ", dashedLineInfo=" + null + ", roundRectRadius=" + this.roundRectRadius + ", closeOnTouch=" + this.closeOnTouch + ", enableTouchOnFocusedView=" + this.enableTouchOnFocusedView + ", fitSystemWindows=" + this.fitSystemWindows + ", focusShape=" + this.focusShape + ", delay=" + this.delay + ", autoPosText=" + this.autoPosText + ", animationDuration=" + this.animationDuration + ", focusAnimationMaxValue=" + this.focusAnimationMaxValue + ", focusAnimationStep=" + this.focusAnimationStep + ", centerX=" + this.centerX + ", centerY=" + this.centerY + ", focusPositionX=" + this.focusPositionX + ", focusPositionY=" + this.focusPositionY + ", focusCircleRadius=" + this.focusCircleRadius + ", focusRectangleWidth=" + this.focusRectangleWidth + ", focusRectangleHeight=" + this.focusRectangleHeight + ", focusAnimationEnabled=" + this.focusAnimationEnabled + ", viewInflateListener=" + this.viewInflateListener + ", animationListener=" + null + ", fancyImageView=" + this.fancyImageView + ", dismissListener=" + this.dismissListener + ", queueListener=" + null + ", focusedView=" + this.focusedView + ", clickableView=" + this.clickableView + ")"
    }
}
