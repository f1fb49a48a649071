/*
 * Shows a full-screen image notice built from a bitmap and an optional notice. If the notice has a
 * URL path, tapping the image opens it. The caller must set resource, and optionally notice,
 * before show. The binding exists only between onCreateView and onDestroyView.
 */
package notice

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.browser.ClickDispatcher
import app.browser.UrlClickListener
import com.telrilix.securebrowser.model.ipa.NoticeBean
import app.databinding.ContainerPairBinding
import app.apk.AppSettings
import utils.loadImage

class ImageNoticeDialog : ImmersiveDialogFragment() {
    var notice: NoticeBean?=null
    /**
     * Accessing this before assignment throws, so onViewCreated checks isInitialized first.
     */
    lateinit var resource: Bitmap
    private var binding: ContainerPairBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ContainerPairBinding.inflateImageNotice(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared so the destroyed view hierarchy is not kept; every `binding!!` elsewhere relies
        // on running inside that window.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both fields are set by the caller before show and are not restored. After recreation, or
        // if resource was never set, no views are bound and dismiss() is called instead.
        if (savedInstanceState == null && ::resource.isInitialized) {
            binding!!.firstView.setOnClickListener(ClickDispatcher(this, 10))
            (binding!!.secondView as android.widget.ImageView).loadImage(resource)

            // With a null notice or urlPath, the image gets no click listener.
            notice?.urlPath?.let {
                binding!!.secondView.setOnClickListener(UrlClickListener(7, this, it))
            }
        } else {
            dismiss()
        }
    }
    override fun show(manager: FragmentManager, tag: String?) {
        // The passed tag is ignored; the fixed tag is always used.
        super.show(manager, "imgNoticeDialo")
        // Stamped in epoch milliseconds right after showing.
        AppSettings.noticeInterval = System.currentTimeMillis()
    }
}
