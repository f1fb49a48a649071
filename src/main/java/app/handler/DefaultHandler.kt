package app.handler

import android.os.Handler
import android.os.Looper

class DefaultHandler : Handler(Looper.getMainLooper())
