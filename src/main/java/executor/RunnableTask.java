/*
 * Bundles many small UI and concurrency actions into one Runnable: kind picks the branch in run,
 * and target is the object that branch casts and acts on. A target of the wrong type throws
 * ClassCastException. The branches cancel a handler-scheduled future, drain a SequentialExecutor's
 * queue, dismiss dialogs and snackbars, move focus and the soft keyboard, and refresh views and
 * popups. The single-argument constructor and the immersion methods use target as an ImmersionBar
 * instead: build it, re-apply it through applyImmersion and applyImmersionOnResume, then drop it
 * with releaseImmersion. Releasing nulls target, so later immersion calls do nothing.
 */
package executor;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.*;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.textfield.TextInputLayout;
import com.gyf.immersionbar.OSUtils;

import app.adapter.DispatchAdapter;

import config.DocumentPicker;

import tasks.PendingTask;

import widget.FadeState;
import widget.AlertDialogBuilder;

import app.dispatch2.ConnectionManager;
import app.dispatch2.DispatchHost;
import app.dispatch2.RequestDispatcher;

import app.ui2.AlertDialogHandle;
import app.ui2.DialogCallback;
import app.ui2.DialogCloser;
import app.ui2.DialogRequest;
import app.ui2.DialogSession;
import app.ui2.OverlayHolder;
import app.ui2.SnackbarBuilder;

import dialog.DialogBase;

import app.util2.AppLog;

import app.compat2.ItemView;
import app.compat2.MenuPresenter;

import app.util.StatusEvent;

import pending.PendingFuture;

import playback.Player;

import sync.SyncJob;

import sink.ActionSink;

import scroll.ScrollController;

import rebind.AttachTracker;

import layout.AnchorInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import razerdp.basepopup.PopupDecorViewProxy;

/** Runnable whose action is selected by {@link #kind}; {@link #target} is the object it acts on. */
public final class RunnableTask implements Runnable
{

    /**
     * Set once at construction. The convenience constructors pick 11, 23, 6 and 29 themselves; 29
     * has no case of its own and lands in the default popup branch.
     */
    public final int kind;
    /**
     * Not final because releaseImmersion clears it. The single-argument constructor stores a new
     * ImmersionBar here rather than the object passed in.
     */
    public Object target;

    public RunnableTask(final Object target,int kind)
    {
        this.kind=kind;
        this.target=target;
    }

    @Override
    public void run()
    {
        switch (this.kind)
        {
            case 0:
            {
                // picker.first is a ScheduledTaskFuture and picker.second the Handler it was
                // posted to. Taking the completer with getAndSet(null) claims it, just as the
                // future's own run and cancellation listener do. The pending callback is therefore
                // removed only if neither of those got there first.
                DocumentPicker picker=(DocumentPicker)this.target;
                if (((ScheduledTaskFuture)picker.first).completer.getAndSet(null) != null)
                {
                    ((Handler)picker.second).removeCallbacks((ScheduledTaskFuture)picker.first);
                }
                return;
            }
            case 1:
                try
                {
                    drainQueue();
                }
                catch (Error e)
                {
                    // If draining throws an Error, the state goes back to 1 under the queue lock
                    // before the Error is rethrown. Otherwise state would stay 4 and every later
                    // drainQueue call would return at once. RuntimeExceptions from tasks are
                    // handled inside drainQueue instead.
                    synchronized (((SequentialExecutor)this.target).queue)
                    {
                        ((SequentialExecutor)this.target).state = 1;
                    }

                    throw e;
                }
                return;
            case 2:
                ((PendingFuture)target).cancel(true);
                return;
            case 3:
                ((PendingTask)this.target).callback=null;
                ((PendingTask)this.target).listener=null;
                return;
            case 4:
            {
                // In state 1 the running animator is cancelled before the fade, and state 2 goes
                // straight to the fade. Any other state returns with nothing changed.
                int state = ((FadeState)this.target).state;

                // getAnimatedValue is read after any cancel, so the fade starts where the last
                // animation stopped. For example, from 0.6 it falls to 0 over 500 ms, and state
                // becomes 3. The animator must hold float values for the Float cast.
                if (state == 1) {
                    ((FadeState)this.target).animator.cancel();
                } else if (state != 2) {
                    return;
                }

                // animate from the current value down to 0
                ((FadeState)this.target).state = 3;
                ((FadeState)this.target).animator.setFloatValues(
                        (Float)((FadeState)this.target).animator.getAnimatedValue(),
                        0f
                );
                ((FadeState)this.target).animator.setDuration(500);
                ((FadeState)this.target).animator.start();
                return;
            }
            case 5:
                ((StaggeredGridLayoutManager)this.target).checkForGaps();
                return;
            case 6:
                ((NavigationBarItemView)this.target).getClass();
                return;
            // Wraps the job in a DispatchAdapter of kind 23 and posts that to the job's queue,
            // which must be an ActionSink.
            case 7:
                ((ActionSink)((SyncJob)this.target).queue).post(new DispatchAdapter(((SyncJob)this.target), 23));
                return;
            case 8:
                ((ConnectionManager)this.target).disconnect();
                return;
            // The DispatchAdapter's target must be a ConnectionManager. The sign-out message
            // starts with the reporter's own class name.
            case 9:
                ((ConnectionManager)((DispatchAdapter)this.target).target).reporter.log(
                        ((ConnectionManager)((DispatchAdapter)this.target).target).reporter.getClass().getName() + " disconnecting because it was signed out."
                );
                return;
            case 10:
                ((RequestDispatcher)target).dispatcher.dispatch(
                        new StatusEvent(
                                4
                        )
                );
                return;
            case 11:
                throw null;
            case 12:
            {
                // Hides the dialog view, detaches the session's tree listener, then dismisses the
                // session's dialog.
                DialogCloser call=(DialogCloser)this.target;
                if (call.binding.dialogView != null)
                {
                    call.binding.dialogView.setVisibility(View.GONE);
                }

                if (call.binding.session.viewTreeListener != null)
                {
                    // Uses the stored observer if there is one, and otherwise the binding view's
                    // current ViewTreeObserver. If neither exists, nothing is removed, but the
                    // fields below are still cleared.
                    if (call.binding.session.treeObserver != null)
                    {
                        DialogSession.removeListener(
                                call.binding.session.treeObserver,
                                call.binding.session.viewTreeListener
                        );
                    }

                    else if (call.binding.view != null)
                    {
                        DialogSession.removeListener(
                                call.binding.view.getViewTreeObserver(),
                                call.binding.session.viewTreeListener
                        );
                    }

                    // Both fields are nulled whichever path was taken, so a repeat run skips the
                    // removal step.
                    call.binding.session.viewTreeListener = null;
                    call.binding.session.treeObserver     = null;
                }

                DialogBase.dismissDialog(
                        call.binding.session.getDialog()
                );
                return;
            }
            case 13:
            {
                OverlayHolder interaction=(OverlayHolder)this.target;
                // Does nothing when the request has no input view.
                if (interaction.request.inputView != null)
                {
                    interaction.request.inputView.requestFocus();
                    interaction.request.inputView.setFocusableInTouchMode(true);

                    // Moves focus to the field, makes it focusable in touch mode, and asks the
                    // controller to bring up input for it.
                    interaction.request.controller.focusInput(
                            interaction.request.inputView,
                            true
                    );

                    // Puts the cursor after the last character; for a 5-character text the
                    // selection index is 5.
                    interaction.request.inputView.setSelection(
                            interaction.request.inputView.getText().length()
                    );
                }
                return;
            }
            case 14:
            {
                // Like kind 12 but without listener cleanup: hides the view if present, then
                // dismisses the controller's dialog.
                DialogRequest wrapper=(DialogRequest)this.target;
                if (wrapper.dialogView != null)
                {
                    wrapper.dialogView.setVisibility(View.GONE);
                }

                DialogBase.dismissDialog(
                        wrapper.controller.getDialog()
                );
                return;
            }
            case 15:
            {
                // The target is the kind 16 task that created this one, so its own target is the
                // AlertDialogHandle. That snackbar is marked dismissed before the shared pending
                // list is checked.
                RunnableTask task=(RunnableTask)this.target;
                ((AlertDialogHandle)task.target).snackbar.dismissed=true;
                if (SnackbarBuilder.pending!=null)
                {
                    // Iterating over a copy keeps changes made to SnackbarBuilder.pending during
                    // this pass out of the loop.
                    CopyOnWriteArrayList<SnackbarBuilder> snapshot=new CopyOnWriteArrayList<>(SnackbarBuilder.pending);
                    boolean flag = false;
                    Iterator it = snapshot.iterator();
                    while (it.hasNext()) {
                        // flag becomes true if any entry is still undismissed. For example, with
                        // three pending builders, two dismissed and one not, nothing is dismissed
                        // yet.
                        if (!((SnackbarBuilder) it.next()).dismissed) {
                            flag = true;
                        }
                    }
                    // dismiss every pending dialog only once all of them are marked dismissed
                    if (!flag) {
                        for (SnackbarBuilder each : snapshot) {
                            DialogBase.dismissDialog(each.getDialog());
                        }
                    }
                }
                return;
            }
            case 16:
            {
                AlertDialogHandle builder=(AlertDialogHandle)this.target;
                // The callback is made once and reused on later runs, but attach is called on
                // every run with the current listener.
                if(builder.snackbar.callback==null)
                {
                    builder.snackbar.callback=new DialogCallback(builder,3);
                }

                builder.snackbar.callback.attach(builder.snackbar.listener);
                // The new kind 15 task gets this task as its target; that link is how kind 15
                // reaches the same AlertDialogHandle.
                DialogBase.showDialog(new RunnableTask(this,15),builder.build(null));
                return;
            }
            case 17:
                ((Player)this.target).player.seekTo(0);
                return;
            case 18:
            {
                TextInputLayout textInputLayout=(TextInputLayout)this.target;
                // Clicks the end icon from code, then jumpDrawablesToCurrentState sets its
                // drawables to their final state without running state animations.
                textInputLayout.endLayout.endIconView.performClick();
                textInputLayout.endLayout.endIconView.jumpDrawablesToCurrentState();
                return;
            }
            case 19:
                ((ViewPager)this.target).setScrollState(ViewPager.SCROLL_STATE_IDLE);
                ((ViewPager)this.target).populate();
                return;
            case 20:
                ((MotionLayout)this.target).mStateCache.apply();
                return;
            case 21:
            {
                View view=(View)this.target;
                // Focus is requested only when the view lacks it. In touch mode
                // requestFocusFromTouch is used, because plain requestFocus does not give focus
                // there to views that are not focusable in touch mode.
                if(!view.hasFocus())
                {
                    if(view.isInTouchMode())
                    {
                        view.requestFocusFromTouch();
                    }
                    else
                    {
                        view.requestFocus();
                    }

                        // If focus landed on a descendant, the keyboard is shown for that
                        // descendant instead of the outer view.
                        View focusedView=view.findFocus();
                        if(focusedView!=null)
                        {
                            view=focusedView;
                        }
                }
                InputMethodManager manager=(InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, and then no keyboard is requested.
                if(manager!=null)
                {
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                    manager.showSoftInput(view,1);
                }
                return;
            }
            case 22:
            {
                com.bumptech.glide.RequestManager manager=(com.bumptech.glide.RequestManager)this.target;
                manager.lifecycle.addListener(manager);
                return;
            }
            case 23:
                if (((com.gyf.immersionbar.ImmersionBar) target) != null && ((com.gyf.immersionbar.ImmersionBar) target).mActivity != null)
                {
                    new com.gyf.immersionbar.BarConfig(((com.gyf.immersionbar.ImmersionBar) target).mActivity);
                    throw null;
                }
                return;
            case 24:
                ((ScrollController)this.target).scrollTo(0);
                return;
            case 25:
            {
                // The pending flag is cleared first, and the shared AttachTracker queue is then
                // emptied by polling until it returns null.
                synchronized (this) {
                    ((AttachTracker)this.target).pending = false;
                }
                while (AttachTracker.queue.poll() != null) {
                }
                AttachTracker tracker=(AttachTracker)this.target;
                // For an attached view, a run already inside performAttach (reentrant) calls
                // attach instead. Otherwise, if canAttach allows it, performAttach runs with
                // reentrant set so nested calls take that path.
                if (tracker.view.isAttachedToWindow()) {
                    if (tracker.reentrant) {
                        tracker.attach();
                        return;
                    } else if (!tracker.canAttach()) {
                        return;
                    } else {
                        tracker.reentrant = true;
                        tracker.performAttach();
                        tracker.reentrant = false;
                        return;
                    }
                }
                // For a detached view, the reattach listener is removed before it is added, so
                // this view never has it registered twice.
                tracker.view.removeOnAttachStateChangeListener(
                        AttachTracker.reattachListener
                );
                tracker.view.addOnAttachStateChangeListener(
                        AttachTracker.reattachListener
                );
                return;
            }
            case 26:
            {
                ItemView itemView=(ItemView)this.target;
                // The tint list is cleared before drawableStateChanged, so the state refresh runs
                // with no tint.
                itemView.tintList = null;
                itemView.drawableStateChanged();
                return;
            }
            case 27:
            {
                // Dismisses the toolbar's menu presenter only when both the menu view and its
                // presenter exist; otherwise nothing happens.
                ActionMenuView actionMenuView=((Toolbar)this.target).mMenuView;
                if(actionMenuView!=null)
                {
                    MenuPresenter menuPresenter=actionMenuView.mPresenter;
                    if(menuPresenter!=null)
                    {
                        menuPresenter.dismiss();
                        return;
                    }
                    return;
                }
                return;
            }
            case 28:
                ((razerdp.basepopup.h_2)this.target).e.i(((razerdp.basepopup.h_2)this.target).c);
                return;
            default:
            {
                // Reached by kind 29. It reads the anchor view and whether to measure it from the
                // helper's show info; a missing helper or info gives a null anchor and false.
                final AnchorInfo info=((PopupDecorViewProxy)this.target).mHelper!=null?((PopupDecorViewProxy)this.target).mHelper.mShowInfo:null;
                View anchor=info!=null?(View)info.anchorView:null;
                boolean isMeasureAnchor=info!=null &&info.anchored;
                final razerdp.basepopup.BasePopupHelper manager=((PopupDecorViewProxy)this.target).mHelper;

                if(manager!=null)
                {
                    // Only a popup that is showing and has a content view is prepared again and
                    // updated; otherwise the run does nothing.
                    if(manager.mPopupWindow.isShowing() &&manager.mPopupWindow.mContentView!=null)
                    {
                        if(anchor==null)
                        {
                            final AnchorInfo update=manager.mShowInfo;
                            anchor=update!=null?(View)update.anchorView:null;
                        }

                        manager.prepare(anchor,isMeasureAnchor);
                        manager.mPopupWindow.mPopupWindowProxy.update();
                    }
                }
                return;
            }
        }
    }

    /**
     * Kind 11; host is not stored.
     */
    public RunnableTask(DispatchHost host, AlertDialogBuilder call)
    {
        this.kind=11;
        this.target=call;
    }

    /**
     * Kind 23. target is still null here, so an ImmersionBar is built for an Activity, an androidx
     * Fragment or a platform Fragment. DialogFragment is tested before Fragment because it is a
     * subclass, and testing Fragment first would pick the wrong overload. Any other object leaves
     * target null.
     */
    public RunnableTask(Object target)
    {
        this.kind=23;

        if(target instanceof Activity)
        {
            if(this.target==null)
            {
                this.target=new com.gyf.immersionbar.ImmersionBar((Activity)target);
            }
        }
        else if(target instanceof androidx.fragment.app.Fragment)
        {
            if(this.target==null)
            {
                if(target instanceof androidx.fragment.app.DialogFragment)
                {
                    this.target=new com.gyf.immersionbar.ImmersionBar((androidx.fragment.app.DialogFragment)target);
                }
                else
                {
                    this.target=new com.gyf.immersionbar.ImmersionBar((androidx.fragment.app.Fragment)target);
                }
            }
        }
        else if(target instanceof Fragment)
        {
            if(this.target==null)
            {
                if(target instanceof DialogFragment)
                {
                    this.target=new com.gyf.immersionbar.ImmersionBar((DialogFragment)target);
                }
                else
                {
                    this.target=new com.gyf.immersionbar.ImmersionBar((Fragment)target);
                }
            }
        }
    }

    /**
     * Kind 6; the int argument is not used.
     */
    public RunnableTask(NavigationBarItemView itemView, int ignored)
    {
        this.kind=6;
        this.target=itemView;
    }

    /**
     * Kind 29 has no case of its own, so run takes the default popup branch; configuration is not
     * stored.
     */
    public RunnableTask(PopupDecorViewProxy popup, Configuration configuration)
    {
        this.kind=29;
        this.target=popup;
    }

    public void refreshFlags()
    {
        if ((com.gyf.immersionbar.ImmersionBar) target != null && ((com.gyf.immersionbar.ImmersionBar) target).mInitialized)
        {
            ((com.gyf.immersionbar.ImmersionBar) target).mBarParams.getClass();
        }
    }

    /**
     * Refreshes the bar config, then either refits the window or initializes again, then calls
     * refreshFlags. It does nothing once releaseImmersion has nulled target.
     */
    public void applyImmersion()
    {
        if ((com.gyf.immersionbar.ImmersionBar) target != null)
        {
            ((com.gyf.immersionbar.ImmersionBar) target).updateBarConfig();
            // The nested checks apply only on EMUI 3.x; every other system always calls fitsWindows().
            if (!OSUtils.isEMUI3_x())
            {
                ((com.gyf.immersionbar.ImmersionBar) target).fitsWindows();
            }
            else
            {
                // When OSUtils.isEMUI3_x() is true, an initialized bar not hosted by a fragment is
                // initialized again if navigationBarWithKitkatEnable is set and only refitted
                // otherwise. Fragment or uninitialized bars are only refitted.
                if (((com.gyf.immersionbar.ImmersionBar) target).mInitialized && !((com.gyf.immersionbar.ImmersionBar) target).mIsFragment)
                {
                    if (((com.gyf.immersionbar.ImmersionBar) target).mBarParams.navigationBarWithKitkatEnable)
                    {
                        ((com.gyf.immersionbar.ImmersionBar) target).init();
                    }
                    else
                    {
                        ((com.gyf.immersionbar.ImmersionBar) target).fitsWindows();
                    }
                }
                else
                {
                    ((com.gyf.immersionbar.ImmersionBar) target).fitsWindows();
                }
            }

            refreshFlags();
        }
    }

    /**
     * Steps run in order: leave the navigation bar observer's callbacks, restore a dialog's parent
     * bar, mark the bar uninitialized, then drop target. Nulling target comes last because each
     * earlier step reads it.
     */
    public void releaseImmersion()
    {
        if ((com.gyf.immersionbar.ImmersionBar) target != null)
        {
            if (((com.gyf.immersionbar.ImmersionBar) target).mActivity != null)
            {
                // Only bars that have an activity are removed from the observer's callback list,
                // and a null list is skipped.
                ArrayList list = com.gyf.immersionbar.EMUI3NavigationBarObserver.NavigationBarObserverInstance.INSTANCE.mCallbacks;
                if (list != null)
                {
                    list.remove(target);
                }
            }

            if (((com.gyf.immersionbar.ImmersionBar) target).mIsDialog)
            {
                if (((com.gyf.immersionbar.ImmersionBar) target).mParentBar != null)
                {
                    // A dialog's parent bar is applied again unless its barHide is 4.
                    if (((com.gyf.immersionbar.ImmersionBar) target).mParentBar.mBarParams.barHide != 4)
                    {
                        ((com.gyf.immersionbar.ImmersionBar) target).mParentBar.setBar();
                    }
                }
            }

            ((com.gyf.immersionbar.ImmersionBar) target).mInitialized = false;
            target=null;
        }
    }

    public void applyImmersionOnResume()
    {
        if ((com.gyf.immersionbar.ImmersionBar) target != null)
        {
            ((com.gyf.immersionbar.ImmersionBar) target).updateBarConfig();

            // Fragment-hosted or uninitialized bars only get updateBarConfig. An activity bar is
            // initialized again when OSUtils.isEMUI3_x() and navigationBarWithEMUI3Enable both
            // hold, and is otherwise reapplied with setBar unless barHide is 4.
            if (!((com.gyf.immersionbar.ImmersionBar) target).mIsFragment && ((com.gyf.immersionbar.ImmersionBar) target).mInitialized)
            {
                if (((com.gyf.immersionbar.ImmersionBar) target).mBarParams != null)
                {
                    if (OSUtils.isEMUI3_x() && ((com.gyf.immersionbar.ImmersionBar) target).mBarParams.navigationBarWithEMUI3Enable)
                    {
                        ((com.gyf.immersionbar.ImmersionBar) target).init();
                    }
                    else
                    {
                        if (((com.gyf.immersionbar.ImmersionBar) target).mBarParams.barHide != 4)
                        {
                            ((com.gyf.immersionbar.ImmersionBar) target).setBar();
                        }
                    }
                }
            }
        }
    }

    /** Runs queued tasks until the queue is empty; state 4 marks a running drain, 1 an idle executor. */
    public void drainQueue()
    {
        // started records that this call claimed the drain. The state check and runCount increment
        // therefore happen once per drain, not once per task.
        boolean started = false;
        boolean interrupted = false;
        try
        {
            while (true)
            {
                Runnable nextTask;
                synchronized (((SequentialExecutor)this.target).queue)
                {
                    if (!started)
                    {
                        SequentialExecutor sequentialExecutor=((SequentialExecutor)target);
                        // State 4 means another drain is already running, so this call returns and
                        // leaves the queue to it.
                        if (sequentialExecutor.state == 4)
                        {
                            return;
                        }
                        sequentialExecutor.runCount += 1L;
                        sequentialExecutor.state = 4;
                        started = true;
                    }

                    // The empty poll and the switch to state 1 happen under the same lock, so no
                    // other holder of that lock sees an empty queue while state is still 4.
                    nextTask = (Runnable)((SequentialExecutor)target).queue.poll();
                    if (nextTask == null)
                    {
                        ((SequentialExecutor)target).state = 1;
                        return;
                    }
                }
                // Thread.interrupted clears the flag, so an interrupt left by one task does not
                // reach the next. Each flag is OR-ed into interrupted and restored in finally.
                interrupted |= Thread.interrupted();
                try {
                    // Tasks run outside the lock, so other threads can queue more work meanwhile.
                    nextTask.run();
                } catch (RuntimeException e) {
                    nextTask.toString();
                    AppLog.log("SequentialExecutor");
                }
            }
        }
        finally
        {
            if (interrupted)
            {
                // Restores any interrupt cleared during the drain, so the calling thread still
                // sees it.
                Thread.currentThread().interrupt();
            }
        }
    }
}
