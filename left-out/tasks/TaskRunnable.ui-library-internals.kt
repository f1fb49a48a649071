// UI library internals inlined by R8 into tasks.TaskRunnable: DialogX PopTip slide animation (kind 6), Material SwipeDismissBehavior.SettleRunnable (14), BasePopup content-view setup (19).
// Not built: kinds 6 and 19 are constructed nowhere; kind 14 reads SwipeDismissBehavior's package-private viewDragHelper (here the obfuscated field c of drag.DragHelper), which code outside Material cannot reach; razerdp s_2/l_2/d_2/r_2 and app.ui2.SnackbarBuilder are obfuscated.
// Built class instead: these case bodies are dropped; the (SwipeDismissBehavior, View, boolean) constructor stays for swipedismiss.SwipeDismissDragCallback, and the real SwipeDismissBehavior settles its own views.
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 5-5 ---
import app.coroutine.BookmarkSaveCoroutine;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 15-15 ---
import app.ui2.SnackbarBuilder;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 30-30 ---
import app.util2.Category;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 44-44 ---
import camera.zoom.CameraStates;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 69-69 ---
import app.animation.AnimationLog;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 96-96 ---
import drag.DragHelper;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 98-99 ---
import android.animation.ValueAnimator;
import android.app.Activity;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 101-101 ---
import android.graphics.drawable.ColorDrawable;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 107-108 ---
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 110-110 ---
import androidx.core.view.ViewCompat;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 130-130 ---
import razerdp.basepopup.s_2;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 356-412 ---
            case 6:
                /**
                 * Kind 6 expects task to be a SnackbarBuilder and result to be its LinearLayout; a
                 * value of any other type throws ClassCastException at the cast.
                 */
                SnackbarBuilder snackbarBuilder = (SnackbarBuilder) this.task;
                /**
                 * With contentView null the case returns at once, and animationState, the view's
                 * tag and its position all stay as they were.
                 */
                if (snackbarBuilder.contentView != null) {
                    // A present target forces state 3. An unset state 0 falls back to 2.
                    if (snackbarBuilder.anchor.getTarget() != null) {
                        snackbarBuilder.anchor.getTarget().getClass();
                        snackbarBuilder.animationState = 3;
                    }
                    // The target check runs before this fallback, so the fallback never overrides
                    // 3; a state already set to anything but 0 is kept and mapped as it is.
                    if (snackbarBuilder.animationState == 0) {
                        snackbarBuilder.animationState = 2;
                    }
                    // Direction 1 slides down by 1.3 heights. Direction 3 slides to just below the
                    // bottom edge, less top padding. Directions 0, 2 and 4 slide up by 1.3
                    // heights. For y=100 and height=50, up is 35 and down is 165. Any other
                    // direction targets 0.
                    int direction = CameraStates.toDirection(snackbarBuilder.animationState);
                    float f = 0.0f;
                    // getY() is the layout top plus translationY, so every target below is
                    // measured from where the view is drawn now, not from its layout slot.
                    LinearLayout linearLayout = (LinearLayout) this.result;
                    if (direction != 0) {
                        if (direction != 1) {
                            if (direction != 2) {
                                if (direction == 3) {
                                    // For y=100, height=50 and paddingTop=8 the target is 100 + 50
                                    // - 8 = 142.
                                    f = (linearLayout.getY() + linearLayout.getHeight()) - linearLayout.getPaddingTop();
                                } else if (direction == 4) {
                                    f = linearLayout.getY() - (linearLayout.getHeight() * 1.3f);
                                }
                            } else {
                                f = linearLayout.getY() - (linearLayout.getHeight() * 1.3f);
                            }
                        } else {
                            f = (linearLayout.getHeight() * 1.3f) + linearLayout.getY();
                        }
                    } else {
                        f = linearLayout.getY() - (linearLayout.getHeight() * 1.3f);
                    }
                    // An animator from an earlier call is ended first, so two animators never
                    // drive the view together.
                    if (linearLayout.getTag() instanceof ValueAnimator) {
                        ((ValueAnimator) linearLayout.getTag()).end();
                    }
                    String message = "#Animation from:" + linearLayout.getY() + " to:" + f;
                    Category category = AnimationLog.category;
                    message.getClass();
                    // end(), unlike cancel(), jumps the old animator to its final value and
                    // reports that to its listeners before the new start is read from getY(). A
                    // view that already sits at f gets an animation with no movement.
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(linearLayout.getY(), f);
                    // The tag keeps the new animator so the next call can end it.
                    linearLayout.setTag(ofFloat);
                    // Each frame's update goes to a BookmarkSaveCoroutine that holds this runnable
                    // and kind 2.
                    ofFloat.addUpdateListener(new BookmarkSaveCoroutine(this, 2));
                    long j = snackbarBuilder.duration;
                    // A duration of -1 means use the 300 ms default.
                    if (j == -1) {
                        j = 300;
                    }
                    // A DecelerateInterpolator factor of 2 brakes harder toward the target than
                    // the default factor of 1. Only -1 is replaced above: 0 finishes in a single
                    // step, and any other negative duration reaches setDuration, which throws
                    // IllegalArgumentException.
                    ofFloat.setDuration(j).setInterpolator(new DecelerateInterpolator(2.0f));
                    ofFloat.start();
                    return;
                }
                return;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 560-568 ---
            case 14:
                /**
                 * Kind 14 expects task to be a SwipeDismissBehavior and result to be the View
                 * being settled. c is read again on every run, so clearing it between frames ends
                 * the loop on the next frame.
                 */
                DragHelper dragHelper = ((SwipeDismissBehavior) this.task).c;
                // Reposts itself on each animation frame until the helper is gone or settling
                // stops.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    // postOnAnimation queues this same runnable for the next animation frame, so
                    // one instance drives the whole settle.
                    ViewCompat.postOnAnimation((View) this.result, this);
                    return;
                }
                /**
                 * When continueSettling returns false the runnable stops reposting, and no
                 * completion step runs here.
                 */
                return;
// --- first commit, src/main/java/tasks/TaskRunnable.java lines 661-698 ---
            case 19:
                /**
                 * Kind 19 expects task to be an l_2 and result to be the content View. A null view
                 * is allowed: the id step and the final e() call are skipped, but S, T and the
                 * window's content view are still set to null.
                 */
                razerdp.basepopup.l_2 popup = (razerdp.basepopup.l_2) this.task;
                popup.U = null;
                View view = (View) this.result;
                popup.S = view;
                razerdp.basepopup.d_2 popupHelper = popup.v;
                popupHelper.getClass();
                if (view != null) {
                    // -1 is View.NO_ID, so only views without an id are given one, and an existing
                    // id is kept.
                    if (view.getId() == -1) {
                        // views without an id get a fixed one
                        view.setId(2131361908);
                    }
                    // y therefore always receives a real id, either the view's own or the fixed
                    // one. With a null view it keeps whatever it held before.
                    popupHelper.y = view.getId();
                }
                /**
                 * T and S end up holding the same view.
                 */
                popup.T = popup.S;
                // The window is created only while still null and reused afterwards. The content
                // view and dismiss listener are set on every call.
                if (popup.z == null) {
                    Activity activity = popup.w;
                    // The wrapper is built on the popup's activity w and keeps the same helper
                    // object as popup.v, so the popup and its window refer to one helper.
                    razerdp.basepopup.r_2 contextWrapper = new razerdp.basepopup.r_2(activity);
                    contextWrapper.b = popupHelper;
                    s_2 windowProxy = new s_2(contextWrapper);
                    windowProxy.b = true;
                    windowProxy.a = contextWrapper;
                    // The new window is focusable, takes outside touches and gets an empty
                    // ColorDrawable as its background, and mode 1 is passed to setInputMethodMode.
                    windowProxy.setFocusable(true);
                    windowProxy.setOutsideTouchable(true);
                    windowProxy.setBackgroundDrawable(new ColorDrawable());
                    windowProxy.setInputMethodMode(1);
                    popup.z = windowProxy;
                }
                popup.z.setContentView(popup.S);
                popup.z.setOnDismissListener(popup);
                View view2 = popup.S;
                if (view2 != null) {
                    // e() runs last, after the window already holds the view.
                    popup.e(view2);
                    return;
                }
                return;
