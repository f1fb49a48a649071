/*
 * A Runnable whose behavior is picked by caseId, with task and result holding the objects that
 * kind works on. Kind 15 drains a reference queue, running each registered cleanup, until the
 * registry set is empty. Every other kind takes the default branch, which may put a strict network
 * policy on the current thread and then runs a wrapped Runnable, swallowing its failures.
 */
package tasks;

import app.services.PhantomCleanupRef;

import app.policy.StrictModePolicy;

import android.os.StrictMode;
import android.util.Log;
import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class TaskRunnable implements Runnable {

    /**
     * Chooses the branch in run and toString.
     */
    public final int caseId;
    /**
     * Kind 15 expects the ReferenceQueue here, the default branch a Runnable.
     */
    public final Object result;
    /**
     * Kind 15 expects the registry Set here, the default branch a StrictModePolicy.
     */
    public final Object task;

    public TaskRunnable(int i, Object obj, Object obj2) {
        this.caseId = i;
        this.result = obj;
        this.task = obj2;
    }

    /**
     * Fixes kind 14; the boolean is not stored.
     */
    public TaskRunnable(SwipeDismissBehavior swipeDismissBehavior, View view, boolean z) {
        this.caseId = 14;
        this.task = swipeDismissBehavior;
        this.result = view;
    }

    /**
     * The boolean is not stored.
     */
    public TaskRunnable(Object obj, Object obj2, int i, boolean z) {
        this.caseId = i;
        this.task = obj;
        this.result = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only kind 15 and the else branch are built. The other kinds are R8-inlined CameraX,
        // Play services, Firebase, ML Kit, Material, DialogX and BasePopup internals, kept in
        // left-out/tasks/. Nothing constructs them but kind 14 (swipedismiss's drag callback),
        // whose body needs Material's package-private ViewDragHelper.
        switch (this.caseId) {
            case 15:
                // The loop ends only when the set is empty; remove blocks until a reference is
                // enqueued, and interrupts are ignored so the set is rechecked.
                while (!((Set) this.task).isEmpty()) {
                    try {
                        PhantomCleanupRef phantomCleanupRef = (PhantomCleanupRef) ((ReferenceQueue) this.result).remove();
                        // Only a successful registry removal runs the cleanup, so a reference
                        // already taken out is skipped; clearing first drops the referent before
                        // the cleanup runs.
                        if (phantomCleanupRef.registry.remove(phantomCleanupRef)) {
                            phantomCleanupRef.clear();
                            phantomCleanupRef.cleanup.run();
                        }
                    } catch (InterruptedException unused5) {
                    }
                }
                return;
            default:
                StrictModePolicy strictModePolicy = (StrictModePolicy) this.task;
                if (strictModePolicy.enabled) {
                    // Set before the Runnable runs so any network access inside it kills the
                    // thread.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.result).run();
                    return;
                } catch (Throwable th3) {
                    strictModePolicy.logger.getClass();
                    Log.isLoggable("GlideExecutor", 6);
                    return;
                }
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        switch (this.caseId) {
            default:
                // Every kind uses Object's default text.
                return super.toString();
        }
    }
}
