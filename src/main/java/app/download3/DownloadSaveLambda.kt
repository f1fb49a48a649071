/*
 * Wraps a call to DownloadInfoFetcher.fetch with the fragment's context, HTTP client and root
 * folder plus the file's URL, request and name; requireContext throws if the fragment is detached.
 */
package app.download3

import app.download.DownloadInfoFetcher

import com.telrilix.securebrowser.model.download.DownloadFile

class DownloadSaveLambda constructor(private val fragment: DownloadDialogFragment, private val downloadFile: DownloadFile) : Function0<Any?> {
    override fun invoke(): Any? = DownloadInfoFetcher.fetch(
        fragment.requireContext(),
        fragment.okHttpClient,
        fragment.rootFolder,
        downloadFile.url,
        downloadFile.request,
        downloadFile.name
    )
}
