package adapter

import quickadapter.DelegateAdapter
import app.dispatch4.BindingRegistry
import app.download.list.DownloadItemClickHandler
import app.ui.LoadingDialogFactory

class CheckableItemAdapter(mCheckHelper: BindingRegistry): DelegateAdapter() {
    
    var checkedMode: Boolean = false
    val selectedItems = linkedMapOf<Int, Any>()
    var selectionCallback: DownloadItemClickHandler? = null

    init {
        // Delegate keys 10 and 11. ListItemDelegate gets viewType 0, so it binds download rows.
        addDelegate(10, ListItemDelegate(this, mCheckHelper, 0))
        addDelegate(11, DateHeaderAdapter(1))
        itemViewTypeListener = LoadingDialogFactory(9)
    }

}
