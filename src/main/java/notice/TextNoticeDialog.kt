/*
 * Shows a full-screen text notice whose body, title and buttons come from fields the caller sets
 * before show. The body uses LinkMovementMethod so its links respond to taps. The title falls back
 * to a string resource. secondView always just dismisses. firstView either cancels or opens the
 * notice URL, depending on whether a URL path exists. show records the time in
 * AppSettings.noticeInterval.
 */
package notice

import android.widget.TextView
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.ipa.NoticeBean
import app.databinding.BannerBinding
import app.apk.AppSettings

class TextNoticeDialog : ImmersiveDialogFragment() {
    var notice: NoticeBean?=null
    /**
     * Must be assigned before show; onViewCreated checks isInitialized.
     */
    lateinit var noticeContent:String
    private var binding: BannerBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BannerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Dropped with the view so the binding does not outlive it.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // As in ImageNoticeDialog, noticeContent is not restored. After recreation, or if it was
        // never set, only dismiss() runs.
        if (savedInstanceState == null && ::noticeContent.isInitialized) {
            // Type 2 hits NoticeClickListener's else branch, which only dismisses.
            binding!!.secondView.setOnClickListener(NoticeClickListener(this,2))
            (binding!!.thirdView as TextView).movementMethod = LinkMovementMethod.getInstance()
            (binding!!.thirdView as TextView).text = noticeContent
            (binding!!.fourthView as TextView).text = notice?.title?:getString(R.string.privacy_policy)
            // An empty path counts like null, so type 0 is wired only when a non-empty path
            // exists.
            if (notice?.urlPath.isNullOrEmpty()) {
                (binding!!.firstView as TextView).text = getString(R.string.umeng_common_action_cancel)
                binding!!.firstView.setOnClickListener(NoticeClickListener(this,1))
            } else {
                (binding!!.firstView as TextView).text = getString(R.string.common_dialog_positive_text)
                binding!!.firstView.setOnClickListener(NoticeClickListener(this, 0))
            }
        } else {
            dismiss()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // The given tag is ignored in favour of a fixed one.
        super.show(manager, "textNoticeDialo")
        // The timestamp is written after the show call, in epoch milliseconds.
        AppSettings.noticeInterval = System.currentTimeMillis()
    }
}
