package app.settings

import android.widget.CompoundButton

/** Hands a switch row's new state to the row's action. */
class SwitchChangeListener(private val item: SwitchItem, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        item.action.invoke(isChecked)
    }
}
