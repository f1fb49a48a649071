/*
 * Builds one of three list components for a DownloadsFragment, chosen by kind when invoked: a
 * multi-type content adapter, a QuickAdapterHelper around the fragment's listModel, or a message
 * view for the empty state. Nothing is cached here, so each call creates a new object.
 */
package app.download.list

import adapter.ContentSettings
import adapter.DateHeaderAdapter
import adapter.ListItemDelegate
import app.ui.LoadingDialogFactory
import app.util3.UiUtils
import com.chad.library.adapter4.QuickAdapterHelper
import com.telrilix.securebrowser.R

class ComponentFactoryLambda(
    private val owner: DownloadsFragment,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                val checkHelper = owner.adapter
                val contentAdapter = ContentSettings()
                val delegate = ListItemDelegate(contentAdapter, checkHelper, 1)
                // Registers 0xa (10) for rows and 0xb (11) for date headers; the listener set
                // below decides which type each item gets.
                contentAdapter.addItemType(0xa, delegate)
                contentAdapter.addItemType(0xb, DateHeaderAdapter(2))
                contentAdapter.itemViewTypeListener = LoadingDialogFactory(11)
                contentAdapter
            }

            1 -> {
                val contentAdapter = owner.listModel
                val holder = QuickAdapterHelper.Builder(contentAdapter).build()
                holder
            }

            else -> {
                val fragment = owner
                val context = fragment.requireContext()
                val message = fragment.getString(R.string.no_downloads)
                val messageView = UiUtils.createMessageView(context, message)
                messageView
            }
        }
}
