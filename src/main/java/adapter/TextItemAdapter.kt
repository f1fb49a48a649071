package adapter

import D0.y0_2
import Q1.h_2
import T1.a_2
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import app.R

class TextItemAdapter : h_2() {

    override fun E(
        context: Context,
        parent: ViewGroup, viewType: Int
    ): y0_2 {
        return a_2(parent, R.layout.text_center)
    }

    override fun C(
        holder: y0_2,
        position: Int,
        item: Any?
    ) {
        val view = holder as a_2
        // A null item leaves the title empty. A non-String item throws ClassCastException.
        val text = item as String?
        val btnText = view.t<TextView>(R.id.title_textview)
        btnText.text = text
    }
}
