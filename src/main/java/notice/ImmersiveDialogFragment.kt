package notice

import C.d_2
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.l_2

open class ImmersiveDialogFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only when the fragment is recreated from saved state, not on first creation.
        if (savedInstanceState != null) {
            m(false, false)
        }
    }

    override fun onStart() {
        super.onStart()
        mDialog?.let { dialog ->
            val window = dialog.window
            if (window != null) {
                // -1 is MATCH_PARENT for both the width and the height. The 0x0000 colour has zero
                // alpha, so the background is fully transparent.
                window.setLayout(-1, -1)
                window.setBackgroundDrawable(ColorDrawable(0x0000))
            }
        }
        // Look up this dialog's ImmersionBar and give it a white status bar
        val retriever = l_2.a
        // Fails fast if the fragment is not attached or its dialog does not exist yet.
        if (activity == null) {
            throw NullPointerException("fragment.getActivity() is null")
        }
        if (mDialog == null) {
            throw NullPointerException("fragment.getDialog() is null")
        }
        // The identity hash makes the tag unique per fragment instance, so two dialogs of the same
        // class never share a request fragment.
        val tag = retriever.a + javaClass.name + System.identityHashCode(this) + ".tag.notOnly."
        val requestFragment = retriever.a(childFragmentManager, tag)
        // This is created on the first onStart and reused on later starts.
        if (requestFragment.c == null) {
            requestFragment.c = d_2(this)
        }
        val immersionBar = requestFragment.c.e as ImmersionBar
        immersionBar.S.e = Color.parseColor("#ffffff")
        immersionBar.e()
        mDialog?.setCancelable(false)
    }
}
