/*
 * Page holder exposing the inner RecyclerView, looked up once by the id layout_recyclerview.
 */
package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrilix.securebrowser.R

class NestedListHolder(view: View): RecyclerView.ViewHolder(view) {
	val recyclerView: RecyclerView = view.findViewById(R.id.layout_recyclerview)
}
