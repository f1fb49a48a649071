package app.task

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Base of the dialogs that slide up from the bottom of the screen. */
abstract class BaseBottomDialogFragment : BottomSheetDialogFragment()
