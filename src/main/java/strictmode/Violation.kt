package strictmode

import androidx.fragment.app.Fragment

/** All violation classes inherit from this class.  */
abstract class Violation
/**
 * Constructs a violation for the given fragment and with the given [String].
 *
 * @param fragment the active [Fragment] which was violated
 * @param message an explanatory [String] describing the violation
 */
    (
    /** Gets the violating fragment. */
    val fragment: Fragment,
    message: String?,
) : RuntimeException(message)
