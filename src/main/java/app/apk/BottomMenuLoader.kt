/*
 * Builds the menu data off the main thread on Dispatchers.IO, then shows it in a bottom menu
 * dialog through the activity's fragment manager back in the caller's context. holder.activity
 * must be a BrowserActivity and holder.overlay a CoroutineHolder, or the casts throw.
 */
package app.apk

import app.adapter.BrowserHolder
import app.browser.BrowserActionFunction
import app.download3.BottomMenuDialog
import com.telrilix.securebrowser.frostweb.BrowserActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadBottomMenu(holder: BrowserHolder) =
    withContext(Dispatchers.IO) { MenuListBuilder(holder).build() }
        .let { data ->
            val activity = holder.activity as BrowserActivity
            val dialog = BottomMenuDialog(
                activity,
                data,
                BrowserActionFunction(
                    4,
                    holder.overlay as CoroutineHolder,
                    data
                )
            )
            dialog.show(activity.supportFragmentManager, "bottomMenuDialog")
        }
