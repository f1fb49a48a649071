package app.textfield

import android.view.View
import android.widget.AutoCompleteTextView

/** The dropdown field and its end icon, whose accessibility follows touch exploration. */
class ClearHandler(val autoCompleteTextView: AutoCompleteTextView?, val endIconView: View)
