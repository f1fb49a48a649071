package app.scan.model

import android.graphics.Rect
import com.google.zxing.Result

/** One decoded code: its text (content.text) and where it lies in the image, when known. */
class ScanResult(val content: Result, val bounds: Rect?)
