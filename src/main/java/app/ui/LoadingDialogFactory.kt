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

/**
 * 按 kind 区分行为的共享回调实现
 */
class LoadingDialogFactory(val kind: Int) :
    DialogFactory, ListenerEvent, Callback, Function<Any?, Any?>, CornerSizeUnaryOperator {

    /**
     * The view is unused; this equals kind 0.
     */
    constructor(view: PreviewView) : this(0)

    override fun create(activity: UpdateBaseActivity): Dialog {
        // The dialog text and 4 are fixed for every kind.
        return LoadingDialog(activity, "加载中....")
    }

    override fun apply(input: Any?): Any? {
        return null
    }

    /**
     * The flag is ignored; kinds 0, 1 and unknown kinds reset.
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
     * Only absolute sizes get clamped; others pass through unchanged.
     */
    override fun apply(cornerSize: CornerSize): CornerSize {
        if (cornerSize is AbsoluteCornerSize) {
            return ClampedCornerSize.createFromCornerSize(cornerSize)
        }
        return cornerSize
    }
}
