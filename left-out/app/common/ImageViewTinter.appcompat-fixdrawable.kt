// AppCompat internals inlined by R8 into ImageViewTinter (AppCompatImageHelper): DrawableUtils.fixDrawable and ResourceManagerInternal's tintDrawable.
// Cannot compile: both are package-private/restricted in androidx.appcompat.widget, and TintManager exists nowhere on the classpath.
// Built class instead: applyTint() sets the TintInfo's list and mode through DrawableCompat; loadAttributes() skips the drawable fix.
// --- first commit, src/main/java/app/common/ImageViewTinter.kt lines 11-11 ---
import app.compat2.TintManager
// --- first commit, src/main/java/app/common/ImageViewTinter.kt lines 86-98 ---
    fun applyTint() {
        // target must be an ImageView. Each call reads its current drawable and drawable state
        // afresh.
        val imageView = target as ImageView
        val drawable = imageView.drawable
        // A null drawable skips both the fix and the tint, and the method then does nothing.
        drawable?.let {
            DrawableUtils.fixDrawable(it)
        }
        drawable?.let {
            // payload may be null. The drawable is then fixed but left untinted.
            val tintInfo = payload as TintInfo?
            if (tintInfo != null) {
                // The view's current drawableState goes along with the TintInfo, so the tint is
                // applied for the state the view is in now.
                TintManager.tintDrawable(it, tintInfo, imageView.drawableState)
            }
        }
    }
// --- first commit, src/main/java/app/common/ImageViewTinter.kt lines 136-139 ---
            // Runs for both a drawable already set and one just loaded from srcCompat.
            if (imageDrawable != null) {
                DrawableUtils.fixDrawable(imageDrawable)
            }
