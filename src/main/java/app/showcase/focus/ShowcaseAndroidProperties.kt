/*
 * Holds view-level showcase settings: a styled title, a root view and a typeface, all fixed at
 * null, plus enter and exit fades built once at construction. equals, hashCode and toString work
 * in data-class style over these five fields.
 */
package app.showcase.focus

import android.view.animation.AlphaAnimation
import android.graphics.Typeface
import android.text.Spanned
import android.view.ViewGroup
import android.view.animation.Animation

class ShowcaseAndroidProperties {
    val spannedTitle: Spanned? = null

    val enterAnimation: Animation

    val exitAnimation: Animation

    val rootView: ViewGroup? = null
    val typeface: Typeface? = null

    init {
        // Each fade runs for 400 ms, and fillAfter keeps the final alpha once the fade ends.
        val fadeIn = AlphaAnimation(0f, 1f)
        fadeIn.setFillAfter(true)
        fadeIn.setDuration(400L)
        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.setFillAfter(true)
        fadeOut.setDuration(400L)
        this.enterAnimation = fadeIn
        this.exitAnimation = fadeOut
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is ShowcaseAndroidProperties) return false
        val other = obj
        if (this.spannedTitle != other.spannedTitle) return false
        if (this.rootView != other.rootView) return false
        // Animation does not override equals, so two instances with separately built fades compare
        // unequal here.
        if (this.enterAnimation != other.enterAnimation) return false
        if (this.exitAnimation != other.exitAnimation) return false
        return this.typeface == other.typeface
    }

    override fun hashCode(): Int {
        // Each step adds the next field to the running value and multiplies by 31, with null
        // counting as 0. The typeface is added last without a multiply.
        val spannedTitle =
            (31 * (if (this.spannedTitle == null) 0 else this.spannedTitle.hashCode()))
        val rootView = (31 * (spannedTitle + (if (this.rootView == null) 0 else this.rootView.hashCode())))
        val enterAnimationHash = (31 * (rootView + this.enterAnimation.hashCode()))
        val exitAnimationHash = (31 * (enterAnimationHash + this.exitAnimation.hashCode()))
        return exitAnimationHash + (if (this.typeface == null) 0 else this.typeface.hashCode())
    }

    override fun toString(): String {
        // The root view is printed under the label mRoot.
        return "AndroidProperties(spannedTitle=" + this.spannedTitle + ", mRoot=" + this.rootView + ", enterAnimation=" + this.enterAnimation + ", exitAnimation=" + this.exitAnimation + ", typeface=" + this.typeface + ")"
    }
}
