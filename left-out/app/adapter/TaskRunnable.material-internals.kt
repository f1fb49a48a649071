// Material internals inlined by R8 into TaskRunnable: SideSheetBehavior.StateSettlingTracker's continueSettling step (kind 17) and the radial time-picker's layout step e_2.h() (kind 23).
// Cannot compile: SideSheetBehavior.T/.S/x() and timepicker.e_2 are R8's names for private material members/classes, absent from the real library on the classpath.
// Built class instead: kind 17 sets a still-settling sheet to the target state through SideSheetBehavior.state; kind 23 calls requestLayout() on the view.
// --- first commit, src/main/java/app/adapter/TaskRunnable.kt lines 367-379 ---
                val behavior = g.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.T
                // While the drag helper still moves the sheet, settling continues. Once it stops,
                // the final state is applied only when S is 2.
                val settling = dragHelper != null && dragHelper.continueSettling()
                if (settling) {
                    g.settleTo(g.targetState)
                } else {
                    if (behavior.S == 2) {
                        behavior.x(g.targetState)
                    }
                }
            }
// --- first commit, src/main/java/app/adapter/TaskRunnable.kt lines 477-479 ---
            23 -> {
                (target as com.google.android.material.timepicker.e_2).h()
            }
