/*
 * Marquee adapter subclass that builds one LayoutInflater from the given home context and keeps
 * it.
 */
package app.apk

import android.view.LayoutInflater
import app.browser.BrowserHomeBase
import home.marquee.MarqueeAdapter

class InflaterHolder(mContext: BrowserHomeBase) : MarqueeAdapter() {
  val inflater: LayoutInflater = LayoutInflater.from(mContext)
}
