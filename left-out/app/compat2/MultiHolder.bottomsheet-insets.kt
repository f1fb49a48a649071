// Material BottomSheetDialog internals inlined by R8 into MultiHolder.onApplyWindowInsets: swapping the edge-to-edge insets callback in the behaviour's callback list (I0).
// Cannot compile: BottomSheetBehavior.I0 is R8's name for a private field, and sheet.SheetDialog/sheet.InsetsCallback stand for private material classes that exist nowhere on the classpath.
// Built class instead: onApplyWindowInsets() returns the insets as received.
// --- first commit, src/main/java/app/compat2/MultiHolder.kt lines 21-21 ---
import com.google.android.material.bottomsheet.BottomSheetBehavior
// --- first commit, src/main/java/app/compat2/MultiHolder.kt lines 47-48 ---
import sheet.InsetsCallback
import sheet.SheetDialog
// --- first commit, src/main/java/app/compat2/MultiHolder.kt lines 177-194 ---
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Swaps the sheet's insets callback. The old one leaves behavior.I0 before a new one is
        // built from these insets, and the contains check keeps it from being added twice.
        val dialog = target as SheetDialog
        // g is the callback installed by an earlier call, or null on the first call.
        val g = dialog.insetsCallback
        if (g != null) {
            // Removing the old callback first keeps behavior.I0 from holding a callback built from
            // earlier insets.
            dialog.behavior.I0.remove(g)
        }
        if (insets != null) {
            // A new callback is built from the sheet container and the current insets, so each
            // call follows the latest insets.
            dialog.insetsCallback = InsetsCallback(dialog.sheetContainer, insets)
            // The new callback is applied to the dialog's window right away, before it is
            // registered with the behaviour.
            dialog.insetsCallback?.applyToWindow(dialog.window)
            val sheetBehavior: BottomSheetBehavior<*> = dialog.behavior
            // front is the callback just stored in the dialog, read back from the field.
            val front = dialog.insetsCallback
            // The contains check means repeated insets never leave two copies of the same callback
            // in I0.
            if (!sheetBehavior.I0.contains(front)) sheetBehavior.I0.add(front)
        }
        // Returned as received, so nothing is consumed here.
        return insets
    }
