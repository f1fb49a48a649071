/*
 * Packs four unrelated two-argument callbacks into one Function2 and holds whatever each one needs
 * in context and items. Opcode 0 draws scan results onto a canvas and collects their text. Opcode
 * 1 stores a coroutine context element into an array at a running index. Opcode 2 starts a
 * category rename on the main dispatcher. Any other opcode handles the rename's numeric outcome
 * with a toast, a dialog dismissal or a bookmark reload. The casts in each branch set the argument
 * types, so arguments that do not match the opcode fail with ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.scan

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.about.CategoryBookmarkFragment
import app.about.CategoryRenameTask
import app.scan.model.ScanResult
import app.ui2.BookMarkDialog
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The opcode selects which of the bundled callbacks this instance performs.
class ScanOverlayFunction(
    val opcode: Int,
    val context: Any,
    val items: Any
) : Function2<Any, Any, Any?> {

    override fun invoke(p1: Any, p2: Any): Any? = when (opcode) {
        0 -> {
            val canvas = p1 as Canvas
            val paint = p2 as Paint
            // Results are handled in list order, and the loop index becomes each one's on-screen
            // label, so the first entry is marked 1.
            for ((i, entry) in (context as List<*>).withIndex()) {
                val item = entry as ScanResult
                val text: String? = item.content.text
                // A result whose text is null is still drawn but adds nothing to the items list.
                if (text != null) {
                    (items as ArrayList<String>).add(text)
                }
                val rect = item.bounds
                // A result whose bounds are null adds its text but draws nothing.
                if (rect != null) {
                    canvas.drawRect(rect, paint)
                    val cx = rect.exactCenterX()
                    val cy = rect.exactCenterY()
                    val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    dotPaint.color = Color.WHITE
                    dotPaint.style = Paint.Style.FILL
                    canvas.drawCircle(cx, cy, 30.0f, dotPaint)
                    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    textPaint.color = Color.BLACK
                    textPaint.textSize = 32.0f
                    textPaint.textAlign = Paint.Align.CENTER
                    val fm = textPaint.fontMetrics
                    // Shifts the baseline so the digit is centered vertically on the dot. With an
                    // ascent of -30 and a descent of 8, the baseline is cy + 11.
                    val baseline = cy - ((fm.ascent + fm.descent) / 2)
                    canvas.drawText((i + 1).toString(), cx, baseline, textPaint)
                }
            }
            Unit
        }
        1 -> {
            val unit = p1 as Unit
            // Stores the element at the current index and then increments the shared counter, so
            // repeated calls fill the array in order. A call past the array's end throws.
            val element = p2 as CoroutineContext.Element
            (context as Array<CoroutineContext>)[(items as Ref.IntRef).element++] = element
            Unit
        }
        2 -> {
            val filename = p1 as String
            val dialog = p2 as BookMarkDialog
            CoroutineScope(Dispatchers.Main).launch {
                CategoryRenameTask(
                    context,
                    filename,
                    items as CategoryBookmarkFragment,
                    dialog
                ).run()
            }
            Unit
        }
        else -> {
            val result = p1 as Long
            val fragment = context as CategoryBookmarkFragment
            val dialog = items as BookMarkDialog
            // A result of -1 shows the category_name_exist message and closes the dialog. A result
            // of 0 shows category_name_error and leaves the dialog open. Any other value reloads
            // the bookmarks and closes the dialog.
            if (result == -1L) {
                Toaster.show(fragment.getString(R.string.category_name_exist))
                dialog.dismissDialog()
            } else if (result == 0L) {
                Toaster.show(fragment.getString(R.string.category_name_error))
            } else {
                fragment.loadAllBookmarks()
                dialog.dismissDialog()
            }
            Unit
        }
    }
}
