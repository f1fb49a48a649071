// FancyShowCaseView (me.toptas.fancyshowcase) internals inlined by R8 into TaskRunnable kind 8 (show): the presenter's focus geometry set-up (fcv.e) and the enter-animation choice from its private props (fcv.v).
// Cannot compile: fcv.e/.z/.S/.v are R8's names for private library members, and showcaseui.ShapeKind / showcase.ShowcaseAnimations exist nowhere on the classpath.
// Built class instead: the overlay keeps the presenter it was given (fcv.presenter) and always runs the circular-reveal enter action ShowcaseAction(fcv, 5).
// --- first commit, src/main/java/app/adapter/TaskRunnable.kt lines 57-57 ---
import showcase.ShowcaseAnimations
// --- first commit, src/main/java/app/adapter/TaskRunnable.kt lines 60-60 ---
import showcaseui.ShapeKind
// --- first commit, src/main/java/app/adapter/TaskRunnable.kt lines 171-203 ---
                        // Presenter configuration
                        val pres = fcv.e
                        // The presenter's previous focus centre is copied to the view before the
                        // props below may overwrite it.
                        if (pres.hasFocus) {
                            // When hasFocus is false, z and S keep whatever values they already
                            // had.
                            fcv.z = pres.centerX
                            fcv.S = pres.centerY
                        }
                        /**
                         * Both shapes use the same centre from the props; only the size fields
                         * differ.
                         */
                        val conf = pres.props
                        val width = conf.focusRectWidth
                        val centerY = conf.focusY
                        val centerX = conf.focusX
                        // A rectangle focus needs both width and height above zero. A zero on
                        // either side leaves the presenter unchanged.
                        if (width > 0 && conf.focusRectHeight > 0) {
                            // Example: width 300 and height 120 at (540, 960) give a
                            // rounded-rectangle focus centred at that point.
                            pres.centerX = centerX
                            pres.centerY = centerY
                            pres.rectWidth = width
                            pres.rectHeight = conf.focusRectHeight
                            pres.focusShape = ShapeKind.ROUNDED_RECTANGLE
                            pres.hasFocus = true
                        }
                        val radius = conf.focusCircleRadius
                        // The circle check runs after the rectangle check, so when both are
                        // configured the circle wins. The rectangle sizes stay stored but the
                        // shape becomes CIRCLE.
                        if (radius > 0) {
                            pres.centerX = centerX
                            // Example: adding radius 150 to those props ends with shape CIRCLE and
                            // radius 150, while rectWidth 300 and rectHeight 120 stay stored.
                            pres.circleRadius = radius
                            pres.centerY = centerY
                            pres.focusShape = ShapeKind.CIRCLE
                            // With neither shape configured, hasFocus and focusShape keep their
                            // earlier values.
                            pres.hasFocus = true
                        }
// --- first commit, src/main/java/app/adapter/TaskRunnable.kt lines 260-273 ---
                        // run the enter animation
                        val ap = fcv.v
                        /**
                         * Both actions are created before the animation is read, though at most
                         * one of them is invoked.
                         */
                        val doCircularEnterAnimation = ShowcaseAction(fcv, 5)
                        val doCustomAnimation = AnimationAction(fcv, 0)
                        /**
                         * ap.value must be a ShowcaseAnimations, and its enterAnimation may be
                         * null.
                         */
                        val enterAnim = (ap.value as ShowcaseAnimations).enterAnimation
                        // With no enter animation, nothing runs. A circular reveal has its own
                        // action, and any other animation goes to the generic one.
                        if (enterAnim != null) {
                            // The path is chosen by type: a CircularReveal runs action 5 without
                            // the animation object, and anything else is passed to
                            // AnimationAction.invoke.
                            if (enterAnim is CircularReveal) {
                                doCircularEnterAnimation.invoke()
                            } else {
                                doCustomAnimation.invoke(enterAnim)
                            }
                        }
