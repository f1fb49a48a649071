/*
 * Deletes each page's local content URI through the ContentResolver, one page at a time, and skips
 * pages whose uri is null. Each delete is caught separately, so one failure neither stops the loop
 * nor reaches the caller. The function never suspends by itself, so callers wrap it in
 * withIoContext.
 */
package app.download.list

import com.telrilix.securebrowser.model.OfflinePage

// 协程：删除本地文件（尽量删除，失败不影响数据库）
// 删除本地文件（尽量删除，不保证成功）
suspend fun deleteFilesCoroutine(fragment: DownloadsFragment, pages: List<OfflinePage>) {
        for (page in pages) {
            val uri = page.uri
            if (uri != null) {
                val context = fragment.requireContext()
                try {
                    val deletedCount = context.contentResolver.delete(uri, null, null)
                    // A count of zero means the resolver matched nothing. Only a log line follows,
                    // and the loop goes on.
                    if (deletedCount > 0) {
                        println("文件删除成功：$uri")
                    } else {
                        println("文件删除失败：$uri")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
