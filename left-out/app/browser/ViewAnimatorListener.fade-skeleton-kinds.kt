// R8-merged animator-update lambdas of other views in ViewAnimatorListener: kind 1 (an image view's fade: alpha of its fade view) and kind 3 (a skeleton loading view's shimmer fraction).
// Cannot compile: FadeController and SkeletonLoadingView are the merged classes' own view types, declared nowhere; no code builds ViewAnimatorListener with kind 1 or 3.
// Built class instead: kinds 0, 2, 4 and the else branch stay; kinds 1 and 3 fall to the else branch.
// --- src/main/java/app/browser/ViewAnimatorListener.kt lines 6-6 (first commit lines 6-6) ---
import app.animation.FadeController
// --- src/main/java/app/browser/ViewAnimatorListener.kt lines 10-10 (first commit lines 10-10) ---
import com.telrilix.securebrowser.widget.SkeletonLoadingView
// --- src/main/java/app/browser/ViewAnimatorListener.kt lines 29-34 (first commit lines 29-34) ---
            1 -> {
                // Kind 1 needs target to be a FadeController. Any other target throws
                // ClassCastException here.
                val customImageView = target as FadeController
                // animatedValue must be a Float, so kind 1 works only with a float animator such
                // as one from ValueAnimator.ofFloat. An Int animator fails this cast.
                val floatValue = valueAnimator.animatedValue as Float
                // The value is used as alpha without scaling. An animator from 0f to 1f fades the
                // view in, and one from 1f to 0f fades it out.
                customImageView.fadeView.setAlpha(floatValue)
            }

// --- src/main/java/app/browser/ViewAnimatorListener.kt lines 43-52 (first commit lines 43-52) ---
            3 -> {
                // With cycle 1, a fraction of 0.4 stays 0.4, so within a run the fraction is used
                // as is.
                val cycle = 1
                // animatedFraction runs from 0 to 1, and the modulo folds the final 1.0 back to 0,
                // so the last frame matches the first.
                val fraction = valueAnimator.animatedFraction % cycle
                val loadingView = target as SkeletonLoadingView
                // The fraction is stored on the view. postInvalidate then schedules a redraw and
                // may be called from any thread.
                loadingView.animationFraction = fraction
                loadingView.postInvalidate()
            }

