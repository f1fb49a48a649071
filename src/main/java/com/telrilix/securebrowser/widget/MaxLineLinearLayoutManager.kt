package com.telrilix.securebrowser.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import D0.i0_2
import D0.o0_2
import D0.u0_2

class MaxLineLinearLayoutManager(val maxLine: Int) : LinearLayoutManager(RecyclerView.VERTICAL) {

    override fun K(): Boolean {
        return B() <= maxLine
    }

    /**
     * A maxLine below 1 throws; 1 and above are accepted.
     */
    init {
        if (maxLine < 1) {
            throw java.lang.IllegalArgumentException("maxLine = $maxLine must > 1")
        }
    }

    override fun f0(recycler: o0_2, state: u0_2, widthSpec: Int, heightSpec: Int) {

        val count = B()
        if (count > maxLine && B() != 0) {
            val view = recycler.k(0, Long.MAX_VALUE).a
            b(view, -1, false)
            N(view)
            var mw = i0_2.A(view)
            var mh = i0_2.z(view)

            m0(view, recycler)

            val widthMode: Int = View.MeasureSpec.getMode(widthSpec)
            val heightMode: Int = View.MeasureSpec.getMode(heightSpec)

            if (p == RecyclerView.VERTICAL) {//竖直方向
                mw = if (widthMode == View.MeasureSpec.EXACTLY) View.MeasureSpec.getSize(widthSpec) else mw
                // Example: a measured height of 48 px with maxLine 3 gives 144 px. The width uses
                // the spec size only when it is EXACTLY.
                mh *= maxLine
            }
            else {
                // Here the width is scaled by maxLine, and the height follows an EXACTLY spec.
                mw *= maxLine
                mh = if (heightMode == View.MeasureSpec.EXACTLY) View.MeasureSpec.getSize(heightSpec) else mh
            }
            RecyclerView.g(b, mw, mh)

        }
        else {
            super.f0(recycler, state, widthSpec, heightSpec)
        }
    }




}
