// DialogX internals inlined by R8 into DialogClickListener kind 2 (the page-certificate dialog): CustomDialog's anim, cancel-on-outside, background, style refresh and base-view alignment written straight into the dialog's private fields.
// Cannot compile: DialogAnimation, animation/backgroundColor/offsetX/offsetY, setCanceledOnTouchOutside, applyStyle and attachTo are R8's names for private DialogX members; no code builds DialogClickListener with kind 2.
// Built class instead: kind 2 is dropped and falls to the else branch; its imports are below.
// --- src/main/java/app/browser/DialogClickListener.kt lines 3-3 (first commit lines 3-3) ---
import android.net.http.SslCertificate
// --- src/main/java/app/browser/DialogClickListener.kt lines 7-7 (first commit lines 7-7) ---
import androidx.core.content.ContextCompat
// --- src/main/java/app/browser/DialogClickListener.kt lines 9-10 (first commit lines 9-10) ---
import app.anim.DialogAnimation
import app.apk.DialogContentBinder
// --- src/main/java/app/browser/DialogClickListener.kt lines 13-13 (first commit lines 13-13) ---
import app.ui2.AlertDialogHandle
// --- src/main/java/app/browser/DialogClickListener.kt lines 133-150 (first commit lines 133-150) ---
            2 -> {
                // Kind 2 reads four payload slots with fixed types: source is the activity,
                // secondary the URL, extra the title and primary the certificate; any other type
                // throws ClassCastException.
                val activity = source as BrowserActivity
                val baseView = activity.binding.contentLayout
                val url = secondary as String
                val title = extra as String
                val certificate = primary as SslCertificate
                // All four values go into the DialogContentBinder that the builder is built
                // around.
                val builder = AlertDialogHandle.build(DialogContentBinder(url, activity, title, certificate))
                builder.animation = DialogAnimation()
                builder.setCanceledOnTouchOutside(true)
                // The color resource id is resolved against the activity through
                // ContextCompat.getColor.
                builder.backgroundColor = ContextCompat.getColor(activity, 2131100582)
                // applyStyle runs after the animation, outside-cancel and background are set, and
                // attachTo runs before show, so the dialog appears on contentLayout.
                builder.applyStyle()
                // A zero offset places the dialog on contentLayout with no shift.
                builder.offsetX = 0
                builder.offsetY = 0
                builder.attachTo(baseView)
                // show comes last, after every field above has been set.
                builder.show()
            }

