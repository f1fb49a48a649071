/*
 * ViewDragHelper callback that drives swipe-to-dismiss for a SwipeDismissBehavior. onViewCaptured
 * records the pointer and the view's starting left edge. The clamp methods keep the view
 * horizontal and within one width of that edge, in the allowed direction. onViewPositionChanged
 * fades the view as it moves away. onViewReleased decides on dismissal from velocity or distance,
 * settles the view at its start or one width away, and posts a TaskRunnable while settling goes
 * on.
 */
package swipedismiss;

import tasks.TaskRunnable;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

import com.google.android.material.behavior.SwipeDismissBehavior;

import androidx.customview.widget.ViewDragHelper;

public final class SwipeDismissDragCallback extends ViewDragHelper.Callback {
  /**
   * -1 means no pointer holds the view; release resets it to that value.
   */
  public int activePointerId;
  /**
   * Left edge at capture; clamping, fading and the release decision all measure from it.
   */
  public int startX;
  public final SwipeDismissBehavior swipeBehavior;

  public SwipeDismissDragCallback(SwipeDismissBehavior swipeDismissBehavior) {
    this.swipeBehavior = swipeDismissBehavior;
    this.activePointerId = -1;
  }

  @Override
  public final int clampViewPositionHorizontal(View view, int left, int dx) {
    int maxLeft;
    int minLeft;
    boolean isRtl = ViewCompat.getLayoutDirection(view) == 1;
    SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
    // 0: start to end, 1: end to start, anything else: either way.
    int swipeDirection = swipeDismissBehavior.swipeDirection;
    // For example, left-to-right with direction 0, startX 0 and width 200 allows left in [0, 200],
    // so a drag to -50 returns 0.
    if (swipeDirection != 0) {
      if (swipeDirection != 1) {
        minLeft = this.startX - view.getWidth();
        maxLeft = this.startX + view.getWidth();
      } else if (isRtl) {
        minLeft = this.startX;
        maxLeft = minLeft + view.getWidth();
      } else {
        minLeft = this.startX - view.getWidth();
        maxLeft = this.startX;
      }
    } else if (isRtl) {
      minLeft = this.startX - view.getWidth();
      maxLeft = this.startX;
    } else {
      minLeft = this.startX;
      maxLeft = minLeft + view.getWidth();
    }
    return Math.min(Math.max(minLeft, left), maxLeft);
  }

  @Override
  public final int clampViewPositionVertical(View view, int top, int dy) {
    // Returning the current top blocks any vertical movement.
    return view.getTop();
  }

  @Override
  public final int getViewHorizontalDragRange(View view) {
    return view.getWidth();
  }

  @Override
  public final void onViewCaptured(View view, int pointerId) {
    this.activePointerId = pointerId;
    this.startX = view.getLeft();
    ViewParent parent = view.getParent();
    if (parent != null) {
      SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
      // The flag is true only during the parent call, so the behavior can tell this request apart
      // from others.
      swipeDismissBehavior.requestingDisallowInterceptTouchEvent = true;
      parent.requestDisallowInterceptTouchEvent(true);
      swipeDismissBehavior.requestingDisallowInterceptTouchEvent = false;
    }
  }

  @Override
  public final void onViewDragStateChanged(int state) {
    SwipeDismissBehavior swipeDismissBehavior = swipeBehavior;
    swipeDismissBehavior.getClass();
  }

  @Override
  public final void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
    float width = view.getWidth();
    SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
    float alphaStart = swipeDismissBehavior.alphaStartSwipeDistance;
    float alphaEnd = swipeDismissBehavior.alphaEndSwipeDistance;
    float distance = Math.abs(left - this.startX);
    // For example, width 200, alphaStart 0.1 and alphaEnd 0.6: distance up to 20 keeps alpha 1,
    // from 120 on gives 0, and 70 gives 1 - 50/100 = 0.5.
    if (distance <= width * alphaStart) {
      view.setAlpha(1.0f);
    } else if (distance >= width * alphaEnd) {
      view.setAlpha(0.0f);
    } else {
      view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((distance - (width * alphaStart)) / ((width * alphaEnd) - (width * alphaStart)))), 1.0f));
    }
  }

  @Override
  public final void onViewReleased(View view, float xvel, float yvel) {
    boolean shouldDismiss;
    int targetLeft;
    this.activePointerId = -1;
    int width = view.getWidth();
    SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
    // Any nonzero horizontal velocity decides by direction alone, ignoring distance; direction 2
    // dismisses on every fling.
    if (xvel != 0.0f) {
      boolean isRtl = ViewCompat.getLayoutDirection(view) == 1;
      int swipeDirection = swipeDismissBehavior.swipeDirection;
      if (swipeDirection != 2) {
        // Direction 0 dismisses a fling toward the end (positive x left-to-right, negative
        // right-to-left), direction 1 the reverse, and any other value never.
        shouldDismiss = swipeDirection == 0 ? isRtl ? xvel < 0.0f : xvel > 0.0f : swipeDirection == 1 && (isRtl ? xvel > 0.0f : xvel < 0.0f);
      } else {
        shouldDismiss = true;
      }
    } else {
      int left = view.getLeft();
      int originalLeft = this.startX;
      // For example, width 200 needs a move of at least round(100) = 100 pixels; 99 snaps back.
      int distance = left - originalLeft;
      float viewWidth = view.getWidth();
      swipeDismissBehavior.getClass();
      // Dismiss once dragged at least half the view's width.
      shouldDismiss = Math.abs(distance) >= Math.round(viewWidth * 0.5f);
    }
    // A negative velocity always exits left; otherwise the view exits on the side it sits. For
    // example, xvel 0, left 150, startX 0 and width 200 give target 200.
    if (!shouldDismiss) {
      targetLeft = this.startX;
    } else if (xvel < 0.0f) {
      targetLeft = this.startX - width;
    } else if (view.getLeft() >= this.startX) {
      targetLeft = this.startX + width;
    } else {
      targetLeft = this.startX - width;
    }
    // A TaskRunnable carrying the behavior, view and outcome is posted only when settling still
    // needs frames.
    if (swipeDismissBehavior.viewDragHelper.settleCapturedViewAt(targetLeft, view.getTop())) {
      ViewCompat.postOnAnimation(view, new TaskRunnable(swipeDismissBehavior, view, shouldDismiss));
    }
  }

  @Override
  public final boolean tryCaptureView(View view, int pointerId) {
    int capturedPointerId = this.activePointerId;
    // While one pointer holds the view, no other pointer can take it.
    return (capturedPointerId == -1 || capturedPointerId == pointerId) && this.swipeBehavior.canSwipeDismissView(view);
  }
}
