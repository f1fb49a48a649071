/*
 * A one-argument callback whose meaning is fixed by id. With 0 the argument is submitted as a
 * search, and with 1 as a URL. Any other id treats it as an IconResult: its bitmap is shown as the
 * engine icon, and an IconTintTask runs on the thread pool, reporting back to the fragment through
 * ListenerDispatcher with code 7.
 */
package app.browser2

import android.graphics.Bitmap
import android.os.AsyncTask
import app.graphics.BitmapHolder
import app.graphics.IconTintTask
import app.browser.ListenerDispatcher
import kotlin.Unit
import kotlin.jvm.functions.Function1

class SearchCallback( val searchFragment: SearchFragment,val id: Int ) : Function1<Any?,Any?>  {
    override fun invoke(p1: Any?): Any? {

      when(id) {
          0 ->{
              searchFragment.submitSearch(p1 as String)
          }
          1-> {
              searchFragment.submitUrl(p1 as String)
          }
          else -> {
              val mgr = p1 as IconResult
              // The fragment's view must still exist, or this throws.
              val binding = searchFragment.binding!!
              binding.ivSearchEngine.setImageBitmap(mgr.bitmap)
              val bitmapHolder = BitmapHolder(mgr.bitmap)
              val listener = ListenerDispatcher(searchFragment,7)
              val bitmapWorkerTask = IconTintTask(bitmapHolder,listener)
              bitmapWorkerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<Bitmap>(bitmapHolder.bitmap))
          }
      }

        // Unit is returned because Function1 must yield a value.
        return Unit
    }
}
