// Stand-in for MarqueeView (com.gongwen.marqueen): a ViewFlipper that flips through the views of its
// factory (the app's MarqueeAdapter) and reports taps with the shown position.
package com.gongwen.marqueen

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper
import home.marquee.MarqueeAdapter
import java.util.Observable
import java.util.Observer

class MarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs), Observer {
    fun interface OnItemClickListener {
        fun onItemClick(position: Int, view: View)
    }

    private var factory: MarqueeAdapter? = null
    private var listener: OnItemClickListener? = null

    /**
     * The interval and animations are fixed here, while the library reads them from XML attributes
     * that this stub ignores.
     */
    init {
        flipInterval = 3000
        inAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        outAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
    }

    fun setMarqueeFactory(factory: MarqueeAdapter) {
        this.factory?.deleteObserver(this)
        this.factory = factory
        factory.marqueeView = this
        factory.addObserver(this)
        refresh()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun update(o: Observable?, arg: Any?) = refresh()

    private fun refresh() {
        removeAllViews()
        factory?.getViews()?.forEachIndexed { i, view ->
            (view.parent as? android.view.ViewGroup)?.removeView(view)
            view.setOnClickListener { listener?.onItemClick(i, it) }
            addView(view)
        }
    }
}
