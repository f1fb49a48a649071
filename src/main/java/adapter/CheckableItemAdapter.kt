/*
 * Registers the download row delegate as type 10 and a date header as type 11, and holds the
 * selection state that those rows read.
 */
package adapter

import recycler.DelegateAdapter
import app.dispatch4.BindingRegistry
import app.download.list.DownloadItemClickHandler
import app.ui.LoadingDialogFactory
import com.telrilix.securebrowser.model.download.DownloadFileInfo

class CheckableItemAdapter(mCheckHelper: BindingRegistry): DelegateAdapter() {
    
    /**
     * ListItemDelegate reads this on every bind to choose between check binding and a click
     * listener.
     */
    var checkedMode: Boolean = false
    val selectedItems = linkedMapOf<Int, Any>()
    // Unfinished download rows by tag, so progress updates can patch their row in place.
    val registry = HashMap<String, DownloadFileInfo>()
    var selectionCallback: DownloadItemClickHandler? = null

    init {
        addItemType(10, ListItemDelegate(this, mCheckHelper, 0))
        addItemType(11, DateHeaderAdapter(1))
        itemViewTypeListener = LoadingDialogFactory(9)
    }

}
