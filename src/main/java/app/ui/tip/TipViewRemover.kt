/*
 * A one-shot layout listener. On the first layout change of the view it watches, it unregisters
 * itself and removes the tip view from its parent.
 */
package app.ui.tip

import android.view.View
import android.view.ViewGroup
import com.litao.slider.widget.TipViewContainer

class TipViewRemover(val parent: ViewGroup, val tipView: TipViewContainer) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)
        parent.removeView(tipView)
    }

}
