package app.ui2

/** A dialog with custom content (DialogX). */
typealias AlertDialogHandle = com.kongzue.dialogx.dialogs.CustomDialog
