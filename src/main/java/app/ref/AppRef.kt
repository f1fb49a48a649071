package app.ref

import android.app.Application

/** Holds the application for code that needs it later. */
class AppRef(val app: Application)
