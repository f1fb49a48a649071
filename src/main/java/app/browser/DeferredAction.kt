/*
 * A single callable whose integer kind chooses what to do with an untyped target, so one class can
 * serve as many different deferred callbacks. Each branch casts target to the type its kind
 * expects, so a mismatched pair throws ClassCastException when invoked. A branch either performs a
 * side effect and returns Unit, or returns a value it builds or looks up, such as a controller, a
 * directory File, a checksum, a color or a string.
 */
package app.browser

import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import adapter.BrowserTabAdapter
import adapter.FilterListModel
import app.about.BaseSettingsFragment
import app.about.BrowserFragment
import app.about.OptionsFragment
import app.adapter.BrowserHolder
import app.adapter.DispatchAdapter
import app.areas.AreaFragment
import app.browser.ui.LinkageController
import app.browser2.SearchEngineManager
import app.browser2.ConnectionReceiver
import app.browser2.SearchFragment
import app.download3.BottomMenuDialog
import app.download4.BaseBindingFragment
import app.download4.DownloadBaseActivity
import app.download4.UpdateBaseActivity
import app.dots.IndicatorUpdater
import app.ui2.AlertDialogHandle
import app.util2.ActivityResultHelper
import app.util2.ActivityUtils
import app.util2.ApkInstaller
import app.util2.StringHolder
import app.util3.UiUtils
import app.awesomebar.AwesomeBarHolder
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.dotsindicator.BaseDotsIndicator
import com.telrilix.securebrowser.page.LinkageRecyclerViewActivity
import com.telrilix.securebrowser.page.dl.DownloadListActivity
import java.io.File
import java.util.zip.CRC32
import kotlin.time.AbstractLongTimeSource
import kotlinx.serialization.descriptors.SerialDescriptor

class DeferredAction(
    val target: Any,
    val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> {
            (target as AlertDialogHandle).dismiss()
            Unit
        }
        1 -> LinkageController(target as LinkageRecyclerViewActivity)
        2 -> (target as BrowserHolder).openConnection(":memory:")
        3 -> {
            val v = target as AreaFragment
            UiUtils.createMessageView(v.requireContext(), v.getString(R.string.text_download_error))
        }
        // The CRC32 covers the UTF-8 bytes of the source key followed by those of the suffix, so
        // the same pair always yields the same Long and swapping them changes it.
        4 -> CRC32().let { crc ->
            val entry = target as ChecksumEntry
            crc.update(entry.source.key().toByteArray(Charsets.UTF_8))
            crc.update(entry.suffix.toByteArray(Charsets.UTF_8))
            crc.value
        }
        5 -> ConnectionReceiver(target as SearchEngineManager, 0)
        6 -> {
            val v = target as SearchFragment
            // Values 2 and 3 are EditorInfo's IME_ACTION_GO and IME_ACTION_SEARCH: GO submits the
            // text as a URL, and SEARCH submits it only when the field is non-empty; binding must
            // still be non-null.
            if (v.binding!!.searchText.imeOptions == 2) {
                v.submitUrl(null)
            }
            if (v.binding!!.searchText.imeOptions == 3) {
                if (v.binding!!.searchText.getText().toString().length != 0) {
                    v.submitSearch(null)
                }
            }
            Unit
        }
        7 -> {
            (target as AwesomeBarHolder).action.invoke()
            Unit
        }
        8 -> {
            val owner = target as StateOwner
            // The StateRestorer is given the same owner whose lifecycle it observes.
            owner.lifecycle.addObserver(StateRestorer(owner))
            Unit
        }
        9 -> (target as DatabaseSpec).let { spec ->
            val refHolder = DispatchAdapter(28, 0.toByte())
            // The helper gets the spec's context, name and callback; write-ahead logging follows
            // the spec flag, and the helper itself is returned.
            val helper: SQLiteOpenHelper = DatabaseOpenHelper(spec.context, spec.name, refHolder, spec.callback)
            helper.setWriteAheadLoggingEnabled(spec.useWriteAheadLogging)
            helper
        }
        10 -> {
            (target as ListenerHost).view.listener?.invoke()
            Unit
        }
        // Returns the "tabs" directory under the app's files directory, creating it and any
        // missing parents first.
        11 -> File((target as BrowserTabAdapter).context.filesDir, "tabs").also { dir ->
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }
        12 -> UiUtils.getImagesDir((target as FilterListModel).context)
        13 -> {
            (target as BottomMenuDialog).dismiss()
            Unit
        }
        14 -> {
            val v = target as UpdateBaseActivity
            val apkFile = v.apkFile
            // StringHolder.value must be set before this kind runs, because !! throws on null.
            ApkInstaller.install(v, StringHolder.value!!, apkFile)
            Unit
        }
        15 -> {
            val v = target as DownloadBaseActivity
            val intent = Intent(v, DownloadListActivity::class.java)
            // The download list opens through the activity result registry, and its result is
            // handled by ListenerDispatcher kind 17.
            ActivityResultHelper.get(v.activityResultRegistry).launch(intent, null, ListenerDispatcher(v, 17))
            Unit
        }
        16 -> {
            ActivityUtils.getFrameLayoutActivity(target as BaseBindingFragment<*>)?.finish()
            Unit
        }
        17 -> (target as AbstractLongTimeSource).markNow()
        18 -> (target as SerialDescriptor).hashCode()
        19 -> {
            val indicator = target as BaseDotsIndicator
            // post queues the update to run later on the view's thread instead of running it
            // inline.
            indicator.post(IndicatorUpdater(indicator, 3))
            Unit
        }
        20 -> (target as OptionsFragment).requireContext().getColor(R.color.picker_item_text_color)
        21 -> (target as BaseSettingsFragment).getString(R.string.about_privacy_policy)
        else -> {
            // Every kind not matched above, including negatives, treats target as a
            // BrowserFragment.
            ActivityUtils.getFrameLayoutActivity(target as BrowserFragment)?.finish()
            Unit
        }
    }
}
