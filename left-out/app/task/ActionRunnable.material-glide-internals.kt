// Material BottomSheetBehavior.StateSettlingTracker (mode 0: drag helper x0, state w0, setStateInternal L) and Glide ActiveResources' reference-queue cleanup (mode 1) inlined by R8 into ActionRunnable.
// Cannot compile: x0/w0/L() are R8's names for private BottomSheetBehavior members; config.DocumentPicker/cache.ResourceReference stand for Glide's package-private ActiveResources classes.
// Built class instead: mode 0 sets a still-settling sheet to the target state through BottomSheetBehavior.state; mode 1 only drains the ReferenceQueue it is given.
// --- first commit, src/main/java/app/task/ActionRunnable.kt lines 3-3 ---
import cache.ResourceReference
// --- first commit, src/main/java/app/task/ActionRunnable.kt lines 5-5 ---
import config.DocumentPicker
// --- first commit, src/main/java/app/task/ActionRunnable.kt lines 27-33 ---
                val behavior = tracker.owner as BottomSheetBehavior<*>
                /**
                 * x0 may be null, and then settling through the drag helper is not attempted.
                 */
                val dragHelper = behavior.x0
                /**
                 * While g() returns true the helper is still moving the sheet, so the tracker
                 * continues settling toward targetState.
                 */
                if (dragHelper != null && dragHelper.g()) {
                    tracker.continueSettlingTo(tracker.targetState)
                } else if (behavior.w0 == 2) {
                    // L receives the tracker's targetState, the same value that continueSettlingTo
                    // would use.
                    behavior.L(tracker.targetState)
                }
// --- first commit, src/main/java/app/task/ActionRunnable.kt lines 35-45 ---
            1 -> {
                val picker = target as DocumentPicker
                // Blocks until a reference is enqueued; an interrupt restores the flag and ends the loop
                while (true) {
                    try {
                        // remove() waits for an enqueued reference, which is cast to
                        // ResourceReference and handed to cleanUp. A reference of another type
                        // throws ClassCastException, which is not caught and ends the loop.
                        picker.cleanUp((picker.referenceQueue as ReferenceQueue<*>).remove() as ResourceReference)
                    } catch (e: InterruptedException) {
                        // The interrupted status is set again so the thread still shows it after
                        // the loop ends.
                        Thread.currentThread().interrupt()
                        break
                    }
                }
            }
