package app.remote

import android.os.Handler
import android.os.Looper

class MainHandler(looper: Looper) : Handler(looper)
