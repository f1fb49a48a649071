// ImmersionBar (com.gyf.immersionbar) internals inlined by R8 into ImmersiveDialogFragment.onStart: ImmersionBar.with(DialogFragment)'s RequestManagerRetriever lookup of the per-dialog request fragment.
// Cannot compile: com.gyf.immersionbar.l_2 and C.d_2 are R8's names for the library's private retriever/delegate classes, and requestFragment.c/.e are private fields.
// Built class instead: onStart() calls ImmersionBar.with(this), which does this lookup itself.
// --- first commit, src/main/java/notice/ImmersiveDialogFragment.kt lines 3-3 ---
import C.d_2
// --- first commit, src/main/java/notice/ImmersiveDialogFragment.kt lines 9-9 ---
import com.gyf.immersionbar.l_2
// --- first commit, src/main/java/notice/ImmersiveDialogFragment.kt lines 32-48 ---
        val retriever = l_2.a
        // Fails fast if the fragment is not attached or its dialog does not exist yet.
        if (activity == null) {
            // Both checks run before the tag is built or the child fragment manager is touched. A
            // detached or dialog-less fragment therefore throws NullPointerException with a
            // message that names the failed precondition.
            throw NullPointerException("fragment.getActivity() is null")
        }
        if (mDialog == null) {
            throw NullPointerException("fragment.getDialog() is null")
        }
        // The identity hash makes the tag unique per fragment instance, so two dialogs of the same
        // class never share a request fragment.
        val tag = retriever.a + javaClass.name + System.identityHashCode(this) + ".tag.notOnly."
        /**
         * The lookup is keyed by the tag within this fragment's child fragment manager, so each
         * start of the same fragment instance gets the same request fragment back.
         */
        val requestFragment = retriever.a(childFragmentManager, tag)
        // This is created on the first onStart and reused on later starts.
        if (requestFragment.c == null) {
            requestFragment.c = d_2(this)
        }
        /**
         * The cached object from the branch above is reused, so every later start reads back the
         * same instance and casts it to ImmersionBar.
         */
        val immersionBar = requestFragment.c.e as ImmersionBar
