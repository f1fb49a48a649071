/*
 * Works out a download's file name and size for the dialog, and as a side effect stores a
 * DownloadFileInfo2 and a DownloadFile on it. When the request carries a resolver, the name, size
 * and MIME type come from that resolver. Otherwise DownloadInfoFetcher is called with the dialog's
 * OkHttpClient and its chosen root folder. Both branches build the DownloadFile from the request's
 * url and request together with the resolved name.
 */
package app.download3

import androidx.fragment.app.FragmentActivity
import app.download.DownloadFileInfo2
import app.download.DownloadInfoFetcher
import app.util2.DocumentFileResolver
import app.util3.UiUtils
import com.telrilix.securebrowser.model.download.DownloadDialogRequest
import com.telrilix.securebrowser.model.download.DownloadFile

internal suspend fun prepareDownloadInfo(
    req: DownloadDialogRequest,
    activity: FragmentActivity,
    downloadDialog: DownloadDialogFragment
): FileDetails {
    val resolver = req.resolver
    val fileName: String
    val fileSize: Long
    
    if (resolver != null) {
        val documentRoot = UiUtils.getImageSource(activity)
        fileName = resolver.resolveName(documentRoot)
        fileSize = resolver.getContentLength()
        
        var mimeType = resolver.getMimeType()
        // A null or empty MIME type is guessed from the text after the first dot, so "a.tar.GZ"
        // gives "tar.gz". A name with no dot gets application/octet-stream.
        if (mimeType.isNullOrEmpty()) {
            val dotIndex = fileName.indexOf('.')
            mimeType = if (dotIndex >= 0) {
                val extension = fileName.substring(dotIndex + 1).lowercase()
                DocumentFileResolver.mimeTypeFromExtension(extension)
            } else {
                "application/octet-stream"
            }
        }
        
        downloadDialog.fileDetails = DownloadFileInfo2(
            fileName,
            mimeType,
            fileSize,
            false
        )
        
        downloadDialog.downloadFile = DownloadFile(
            req.url,
            fileName,
            req.request
        )
    } else {
        val rootFolder = downloadDialog.rootFolder
        val okHttpClient = downloadDialog.okHttpClient
        
        val details = DownloadInfoFetcher.fetch(
            activity,
            okHttpClient,
            rootFolder,
            req.url,
            req.request,
            null
        )
        
        downloadDialog.fileDetails = details
        fileName = details.fileName
        fileSize = details.contentLength
        
        downloadDialog.downloadFile = DownloadFile(
            req.url,
            fileName,
            req.request
        )
    }
    
    return FileDetails(fileName, fileSize)
}
