/*
 * A single class serves several callback roles: it creates a loading dialog, routes events to a
 * listener, clamps absolute corner sizes and picks list-row view types. Behavior is chosen by the
 * integer kind, but only dispatch reads it; the other methods act the same for every kind. The
 * PreviewView constructor ignores its view and uses kind 0. The generic apply always returns null.
 */
package app.ui

import android.app.Dialog
import androidx.arch.core.util.Function
import androidx.camera.view.PreviewView
import app.callbacks.Callback
import app.dialog.LoadingDialog
import app.dialogs.DialogFactory
import app.download4.UpdateBaseActivity
import app.events.EventListener
import app.events.EventPayload
import app.events.ListenerEvent
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ClampedCornerSize
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel.CornerSizeUnaryOperator
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.telrilix.securebrowser.model.OfflinePage
import com.telrilix.securebrowser.model.VisitHistoryEntity
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import com.telrilix.securebrowser.model.ipa.BrowserNavData

/**
 * 按 kind 区分行为的共享回调实现
 */
class LoadingDialogFactory(val kind: Int) :
    DialogFactory, ListenerEvent, Callback, Function<Any?, Any?>, CornerSizeUnaryOperator,
    BaseMultiItemAdapter.OnItemViewTypeListener<Any> {

    constructor(view: PreviewView) : this(0)

    override fun create(activity: UpdateBaseActivity): Dialog {
        return LoadingDialog(activity, "加载中....")
    }

    override fun apply(input: Any?): Any? {
        return null
    }

    /**
     * Kinds 2 to 5 map to update, add, remove and clear. Any other kind, including 0 from the
     * PreviewView constructor, resets the listener.
     */
    override fun dispatch(listener: EventListener, payload: EventPayload, flag: Boolean) {
        when (kind) {
            2 -> listener.onUpdate(payload)
            3 -> listener.onAdd(payload)
            4 -> listener.onRemove(payload)
            5 -> listener.onClear()
            else -> listener.onReset()
        }
    }

    /**
     * Only absolute sizes are wrapped in a clamped size; every other corner size passes through
     * unchanged.
     */
    override fun apply(cornerSize: CornerSize): CornerSize {
        if (cornerSize is AbsoluteCornerSize) {
            return ClampedCornerSize.createFromCornerSize(cornerSize)
        }
        return cornerSize
    }

    /**
     * View type of a list row (kinds 8-11 are the list adapters' pickers): date headers are 11,
     * history ad rows 12, other rows 10.
     */
    override fun onItemViewType(position: Int, list: List<Any>): Int {
        // Ad history rows return 12 before any header check. For each other entity type, the
        // header flag comes from that type's own date-title field; for example, a download with a
        // blank dateTitle becomes row type 10. Item types not listed are never headers.
        val header = when (val item = list[position]) {
            is VisitHistoryEntity -> if (item.isHistoryAd) return 12 else item.isDateTitle()
            is DownloadFileInfo -> item.dateTitle.isNotBlank()
            is OfflinePage -> item.isTitleDate
            is BrowserNavData.Website -> item.isDateTitle
            else -> false
        }
        return if (header) 11 else 10
    }
}
