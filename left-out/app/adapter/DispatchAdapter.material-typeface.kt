// Material CollapsingTextHelper internals inlined by R8 into DispatchAdapter.applyTypeface: updating the collapsed typeface and recalculating.
// Cannot compile: fonts.TextTypefaceHelper stands for the restricted CollapsingTextHelper, and updateTypeface/recalculate(Boolean) are private to it.
// Built class instead: applyTypeface() calls CollapsingTextHelper.setCollapsedTypeface(typeface), which recalculates itself.
// --- first commit, src/main/java/app/adapter/DispatchAdapter.kt lines 25-25 ---
import fonts.TextTypefaceHelper
// --- first commit, src/main/java/app/adapter/DispatchAdapter.kt lines 523-529 ---
    fun applyTypeface(typeface: Typeface) {
        // target must be the helper itself; any other type makes the cast throw
        // ClassCastException.
        val typefaceHelper = target as TextTypefaceHelper
        // Measurements are recalculated only when updateTypeface returns true.
        if (typefaceHelper.updateTypeface(typeface)) {
            // The false flag is passed through to recalculate unchanged.
            typefaceHelper.recalculate(false)
        }
    }
