/*
 * Shows a SwitchItem's title and switch, and wires the switch to a change listener built from the
 * item.
 */
package app.settings

import com.telrilix.securebrowser.R
import android.view.View
import android.widget.Switch
import android.widget.TextView

// class : SwitchViewHolder
class SwitchViewHolder(parentView: View) : ItemViewHolder(parentView) {
  val titleView: TextView = parentView.findViewById<TextView>(R.id.tv_info_title)
  val switchView: Switch = parentView.findViewById<Switch>(R.id.switch_button)
  override fun bind(data: Any) {
    if (data is SwitchItem) {
      titleView.text = data.title
      switchView.apply {
        // The listener is replaced on each bind of a SwitchItem, so a recycled row stops reporting
        // changes to the previous item.
        setOnCheckedChangeListener(SwitchChangeListener(data, 0))
        isChecked = data.value
      }
    }
  }

}
