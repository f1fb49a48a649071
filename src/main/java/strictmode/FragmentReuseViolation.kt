package strictmode

import androidx.fragment.app.Fragment

/** A fragment was added again under the ID of a fragment that had been removed. */
class FragmentReuseViolation(fragment: Fragment, message: String?) : Violation(fragment, message)
