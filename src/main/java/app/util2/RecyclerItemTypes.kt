/*
 * Builds an item-type decoration from a list copy of the given types and adds it to this
 * RecyclerView.
 */
package app.util2

import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemTypeDecoration

fun RecyclerView.addItemTypeDecoration(itemTypeArray: IntArray) {
    val list = itemTypeArray.toList()
    val decoration = ItemTypeDecoration(list)
    decoration.state.refresh()
    decoration.state.refresh()
    addItemDecoration(decoration)
}
