package imaging

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

// A drawable already rasterized to its own bitmap, so it can be drawn again without its source.
class SafeBitmapDrawable(bitmap: Bitmap) : BitmapDrawable(null, bitmap)
