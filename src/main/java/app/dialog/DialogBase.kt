package app.dialog

/** The dialog library's base of every dialog (DialogX). */
typealias DialogBase = com.kongzue.dialogx.interfaces.BaseDialog
