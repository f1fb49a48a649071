package com.telrilix.securebrowser.utils.all

import androidx.recyclerview.widget.GridLayoutManager

class NoScrollGridLayoutManager(spanCount: Int) : GridLayoutManager(spanCount) {
    /**
     * Both overrides return false for every span count.
     */
    override fun e(): Boolean {
        return false
    }

    override fun d(): Boolean {
        return false
    }

}
