// FancyShowCaseView (me.toptas.fancyshowcase) internals inlined by R8 into ActivityTouchListener kind 1: the showcase overlay's own touch listener (close on touch, pass touches through the focused view).
// Cannot compile: FancyShowCaseView.w's o/H/I/n and presenter.b are R8's names for private library members that exist nowhere on the classpath.
// Built class instead: kind 1 is dropped (no app code constructs it; FancyShowCaseView installs its own touch handling), so such a kind would reach the else branch.
// --- first commit, src/main/java/app/browser/ui/ActivityTouchListener.kt lines 13-13 ---
import me.toptas.fancyshowcase.FancyShowCaseView
// --- first commit, src/main/java/app/browser/ui/ActivityTouchListener.kt lines 38-69 ---
            1 -> {
                // Kind 1 casts target to the showcase view. The Boolean returned decides whether
                // the touch is consumed.
                val fancyShowCaseView = target as FancyShowCaseView
                // Only ACTION_DOWN (0) is examined, but every event of this kind is consumed by
                // the final return true.
                if (event.actionMasked == 0) {
                    // props is read only on ACTION_DOWN. Other actions go straight to the final
                    // return.
                    val props = fancyShowCaseView.w
                    // When props.o is set, props.H must be non-null or !! throws. If the check
                    // passes, the result is the negation of presenter.b for props.I, or false when
                    // props.I is null.
                    if (props.o && fancyShowCaseView.presenter.b(
                            event.x,
                            event.y,
                            props.H!!
                        )
                    ) {
                        // In this branch the outcome hangs on props.I. If presenter.b reports true
                        // for it, false is returned and the touch is not consumed. Otherwise true
                        // is returned.
                        val clickableView = props.I
                        return if (clickableView != null) {
                            !fancyShowCaseView.presenter.b(
                                event.x,
                                event.y,
                                clickableView
                            )
                        } else {
                            // With no props.I, the down event is not consumed, and props.n is
                            // never checked.
                            false
                        }
                    }
                    // This is reached when props.o is false or presenter.b reports false for
                    // props.H. Then props.n decides whether a() is called before the event is
                    // consumed.
                    if (props.n) {
                        fancyShowCaseView.a()
                    }
                }
                return true
            }
