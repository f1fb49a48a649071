/*
 * Handles button clicks in TextNoticeDialog. Every type dismisses the dialog. Type 0 also opens
 * the notice's URL path in a new activity hosting UrlWebviewFragment. That activity is titled with
 * the notice title or a fallback string.
 */
package notice

import android.view.View
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.FragmentParams
import app.util2.FrameLayoutIntents

class NoticeClickListener(val dialog:TextNoticeDialog,val type:Int) : View.OnClickListener{
    override fun onClick(view: View?) {
        when(type){
            0 -> {
                dialog.dismiss()
                // When urlPath is null, type 0 behaves like the other types.
                dialog.notice?.urlPath?.let {
                    val context = dialog.requireContext()
                    val title = dialog.notice?.title?:dialog.getString(
                        R.string.private_mode)
                    val params = FragmentParams("UrlWebviewFragment", it, title)
                    context.startActivity(FrameLayoutIntents.createIntent(context, params))
                }
            }
            1 -> {
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
