/*
 * Copies the file at the given path into the device's Downloads through
 * BrowserHelper.saveToDownloads and records it with offlinePageSaveJob, running both steps on
 * Dispatchers.IO. It then shows a success or failure toast. On success it tries to turn the
 * returned URI into a filesystem path, first by provider authority for document URIs and then by
 * scheme for the rest. When a path is found, the media scanner is asked to index it. Callers must
 * invoke it from a coroutine, and the toasts and the scan run back on the caller's context.
 */
package app.browser

import android.content.ContentUris
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import app.apk.BrowserHelper
import app.share.FormatUtils
import app.util2.UriPathUtils
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.OfflinePage
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OfflinePageSaver(
    private val path: String,
    private val activity: BrowserActivity,
    private val displayName: String
) {
    suspend operator fun invoke() {
        val htFile = File(path)
        FormatUtils.formatFileSize(htFile.length(), false)
        // The metadata is filled in only when the file exists, but the page is passed to the save
        // job in either case.
        val offlinePage = OfflinePage()
        if (htFile.exists()) {
            val fileLength = htFile.length()
            offlinePage.totalSize = fileLength
            offlinePage.fileName = htFile.name
            offlinePage.createTime = System.currentTimeMillis()
        }
        // A missing file makes FileInputStream throw FileNotFoundException out of invoke, and
        // `use` closes the stream once the copy finishes or fails.
        val uri = withContext(Dispatchers.IO) {
            FileInputStream(path).use { 
                BrowserHelper.saveToDownloads(activity, it, htFile.name)
            }
        }
        
        // A null result from the save job is the only case that leads to the save_failed toast.
        val savedPage = withContext(Dispatchers.IO) {
            offlinePageSaveJob(offlinePage, uri, displayName, activity)
        }
        
        if (savedPage != null) {
            Toaster.show(activity.getString(R.string.save_success))
            htFile.absolutePath
            var resolvedPath: String? = null
            
            // Document URIs are resolved by their provider authority, and every other URI is
            // resolved by its scheme and authority below.
            if (DocumentsContract.isDocumentUri(activity, uri)) {
                if ("com.android.externalstorage.documents" == uri.authority) {
                    val split = DocumentsContract.getDocumentId(uri)
                            .split(*charArrayOf()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (split.size >= 2) {
                        split[0]
                        split[1]
                    }
                    resolvedPath = null
                } else if ("com.android.externalstorage.documents" == uri.authority) {
                    val split = uri.pathSegments[1]
                            .split(*charArrayOf()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (split.size >= 2) {
                        split[0]
                        split[1]
                    }
                    resolvedPath = null
                } else if ("com.android.providers.downloads.documents" == uri.authority) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // A "raw:" id already holds the path, so substring(4) drops the four-character
                    // prefix; for example, "raw:/storage/emulated/0/Download/a.html" gives
                    // "/storage/emulated/0/Download/a.html".
                    resolvedPath = if (docId.startsWith("raw:")) {
                        docId.substring(4)
                    } else {
                        // Builds a path under the public Downloads directory from the row's
                        // display name, or gives null if the query returns no cursor or no row.
                        activity.contentResolver.query(uri, arrayOf("_display_name"), null, null, null)?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                val displayName = cursor.getString(0)
                                val downloadDir = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS)
                                val file = File(downloadDir, displayName)
                                file.absolutePath.takeIf { it.isNotEmpty() }
                            } else null
                        }
                    }
                    if (resolvedPath == null) {
                        // As a fallback, the document id is appended to the public_downloads URI;
                        // a non-numeric id makes toLong throw NumberFormatException.
                        resolvedPath = UriPathUtils.queryDataColumn(
                                activity,
                                ContentUris.withAppendedId(
                                        Uri.parse("content://downloads/public_downloads"),
                                        docId.toLong()),
                                null, null)
                    }
                } else if ("com.android.providers.media.documents" == uri.authority) {
                    val split = DocumentsContract.getDocumentId(uri)
                            .split(*charArrayOf()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // The first part of the id picks the media table, and any type other than
                    // image, video or audio leaves the path null.
                    val contentUri = when (split[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> null
                    }
                    resolvedPath = if (contentUri != null) {
                        UriPathUtils.queryDataColumn(activity, contentUri, "", arrayOf(split[1]))
                    } else null
                } else {
                    if ("content" == uri.scheme) {
                        val segments = uri.pathSegments
                        if (segments.size >= 2 && "tree" == segments[0]) {
                            val split = uri.pathSegments[1]
                                    .split(*charArrayOf()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (split.size >= 2) {
                                split[0]
                                split[1]
                            }
                        }
                    }
                    resolvedPath = null
                }
            } else if (!"content".equals(uri.scheme, ignoreCase = true)) {
                resolvedPath = if ("file".equals(uri.scheme, ignoreCase = true)) {
                    uri.path
                } else null
            } else if ("com.google.android.apps.photos.content" == uri.authority) {
                // For this authority, the last path segment is taken as the path.
                resolvedPath = uri.lastPathSegment
            } else {
                // Any other content URI is resolved by a data-column query on the URI itself.
                resolvedPath = UriPathUtils.queryDataColumn(activity, uri, null, null)
            }
            
            if (resolvedPath != null) {
                // The scan passes null MIME types and a null callback, so its result is not
                // observed here.
                val scanPath = arrayOf(resolvedPath)
                MediaScannerConnection.scanFile(activity.applicationContext, scanPath, null, null)
            }
        } else {
            Toaster.show(activity.getString(R.string.save_failed))
        }
    }
}
