package app.download4

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.database.DownloadDao
import app.download6.DownloadConfig
import app.download6.DownloadInfo
import app.download6.DownloadTask
import app.adapter.StringUtils
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import java.io.File
import kotlinx.coroutines.GlobalScope
import scopes.ScopeRegistry

abstract class DownloadBaseActivity  : UpdateBaseActivity() {
    lateinit var binding: ViewBinding
    lateinit var downloadsDao: DownloadDao

    abstract fun createBinding(inflater: LayoutInflater): ViewBinding

    // The content view comes from the binding, so no layout id is used
    final override fun getLayoutId(): Int {
        return 0
    }

    final override fun onCreateContentView(): View {
        binding = createBinding(layoutInflater)
        return binding.root
    }

    private var savedState: Bundle? = null

    open fun setupStatusBar() {}

    open fun onInitView(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    override fun onInitUi() = setupStatusBar()

    override fun onInit() = onInitView(savedState)

    // Appends the number of stored downloads with the same base name, e.g. "name(2).ext"
    suspend fun formatResult(name: String): String {
        // With no dot in the name, the whole name is used as the base name and the extension
        // lookup still gets the full name.
        var baseName = name.substringBeforeLast(".", name)
        var count = downloadsDao.queryName(baseName)
        // A count of zero keeps the name unchanged. Otherwise the count is added before the
        // extension, so two stored "clip" entries turn "clip.mp4" into "clip(2)" plus the
        // extension.
        val result = when (count) {
            0 -> name
            else -> "$baseName($count)${StringUtils.getExtension(name)}"
        }
        return result
    }

    open fun onFileReady(index: Int, fileName: String) {
        // A saved page picked in the download list opens like a link, in this tab (1) or a new one.
        (this as? browser.UrlHandler)?.openUrl(index, fileName)
    }

    // Returns the task already registered for this download, or registers a new one
    fun obtainTask(
        downloadFileInfo: DownloadFileInfo
    ): DownloadTask {
        val url = downloadFileInfo.url
        // A null URL throws here. The m3u8 flag is stored on the file info before it is copied
        // into the download info.
        val m3u8 = url.endsWith(".m3u8")
        downloadFileInfo.isM3u8File = m3u8
        val downloadInfo = DownloadInfo().apply {
            id = downloadFileInfo.id
            this.url = downloadFileInfo.url
            name = downloadFileInfo.name
            // Falls back to internal storage when external storage is unavailable. The folder is
            // created on first use.
            path = File(getExternalFilesDir(null) ?: filesDir, "download").apply {
                if (!exists()) {
                    mkdirs()
                }
            }.path
            this.m3u8 = m3u8
        }
        val downloadConfig = DownloadConfig()
        // GlobalScope keeps the task running after this activity is destroyed.
        val task = DownloadTask(GlobalScope, downloadInfo, downloadConfig)
        return downloadConfig.downloadManager.obtain(task)
    }

    fun startDownload(
        downloadFileInfo: DownloadFileInfo
    ) {
        val task: DownloadTask =  obtainTask(
            downloadFileInfo
        )
        // Cancels whatever scope is registered under this URL before the task starts.
        ScopeRegistry.cancelScope(downloadFileInfo.url)
        task.start()
    }


    /** Saves the icon of the APK at [path] as a PNG in the cache; its path, or null. */
    fun getApkIconPath(path: String): String? = try {
        val info = packageManager.getPackageArchiveInfo(path, 0)!!
        info.applicationInfo!!.sourceDir = path
        info.applicationInfo!!.publicSourceDir = path
        val icon = info.applicationInfo!!.loadIcon(packageManager)
        val bitmap = Bitmap.createBitmap(icon.intrinsicWidth.coerceAtLeast(1), icon.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        icon.setBounds(0, 0, bitmap.width, bitmap.height)
        icon.draw(Canvas(bitmap))
        val out = File(File(cacheDir, "apk_icons").apply { mkdirs() }, File(path).nameWithoutExtension + ".png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        out.path
    } catch (e: Exception) {
        null
    }

    /** Where a finished download named [name] is put: the public Downloads folder. */
    fun getDownloadDir(name: String): Uri {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        return Uri.fromFile(File(dir, name))
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
