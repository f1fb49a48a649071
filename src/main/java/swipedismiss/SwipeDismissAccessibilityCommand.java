/*
 * Accessibility action that dismisses a swipeable view at once. When the behavior allows
 * dismissal, it shifts the view by its full width in the allowed swipe direction and makes it
 * fully transparent.
 */
package swipedismiss;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class SwipeDismissAccessibilityCommand implements AccessibilityViewCommand {
  public final SwipeDismissBehavior swipeBehavior;

  public SwipeDismissAccessibilityCommand(SwipeDismissBehavior swipeDismissBehavior) {
    this.swipeBehavior = swipeDismissBehavior;
  }

  @Override
  public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
    SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
    if (!swipeDismissBehavior.canSwipeDismissView(view)) {
      return false;
    }
    // Layout direction 1 is right-to-left.
    boolean isRtl = ViewCompat.getLayoutDirection(view) == 1;
    int swipeDirection = swipeDismissBehavior.swipeDirection;
    int direction = 1;
    // Moves left for start-to-end in right-to-left layouts or end-to-start in left-to-right ones.
    // For example, a 300-pixel left-to-right view with direction 0 shifts by +300.
    if ((swipeDirection == 0 && isRtl) || (swipeDirection == 1 && !isRtl)) {
      direction = -1;
    }
    ViewCompat.offsetLeftAndRight(view, direction * view.getWidth());
    view.setAlpha(0.0f);
    return true;
  }
}
