/*
 * Runs the WebView download path against FileHost, a loopback server that serves one file, answers
 * HEAD and Range requests and records each range it was asked for. download fires the listener,
 * checks the name the dialog proposes and confirms it. It then polls the public Downloads folder
 * until the file reaches full size or 15 s pass. A separate test drives SegmentTable through okio
 * buffers without the UI.
 */
package com.telrilix.securebrowser

import android.Manifest
import android.os.Environment
import android.view.View
import android.widget.EditText
import com.sun.net.httpserver.HttpServer
import com.telrilix.securebrowser.frostweb.BrowserActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.random.Random

/** A plain static file server with HEAD and byte ranges, as a download host. */
class FileHost(val body: ByteArray, val name: String) {
    val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /**
     * Each Range header is stored as "from-to", for example "0-149999"; more than one entry shows
     * that the file came in several requests.
     */
    val ranges = java.util.concurrent.CopyOnWriteArrayList<String>()
    val url get() = "http://127.0.0.1:${server.address.port}/files/$name"

    init {
        // No executor is set, so the JDK server runs handlers on its own dispatcher thread, one at
        // a time.
        server.createContext("/files/$name") { ex ->
            ex.responseHeaders.add("Content-Type", "application/pdf")
            ex.responseHeaders.add("Accept-Ranges", "bytes")
            val range = ex.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split("-")
            range?.let { ranges += it.joinToString("-") }
            val from = range?.get(0)?.toInt() ?: 0
            val to = range?.get(1)?.takeIf { it.isNotEmpty() }?.toInt() ?: (body.size - 1)
            // Content-Length is set by hand so that a HEAD answer still states the size, since -1
            // below sends no body.
            ex.responseHeaders.add("Content-Length", (to - from + 1).toString())
            if (range != null) ex.responseHeaders.add("Content-Range", "bytes $from-$to/${body.size}")
            ex.sendResponseHeaders(if (range != null) 206 else 200, if (ex.requestMethod == "HEAD") -1 else (to - from + 1).toLong())
            if (ex.requestMethod != "HEAD") ex.responseBody.use { it.write(body, from, to - from + 1) } else ex.close()
        }
        server.start()
    }
}

/** Downloads: a WebView download asks for name and folder, saves the file segment by segment, and a second copy gets a unique name. */
@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    private fun download(host: FileHost, proposed: String) {
        val web = shadowOf(BrowserActivity.tabFragments[0].webView)
        web.downloadListener.onDownloadStart(host.url, "Mozilla/5.0", "attachment; filename=\"${host.name}\"", "application/pdf", host.body.size.toLong())
        AppDriver.idle(1500)
        val dialog = AppDriver.roots().last { it.findViewById<View>(R.id.themedSpinner) != null }
        // The dialog's text field must already hold the expected name; a second copy is offered as
        // report(1).pdf.
        assertEquals(proposed, dialog.findViewById<EditText>(R.id.themedSpinner).text.toString())
        dialog.findViewById<View>(R.id.prepareView).performClick()
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), proposed)
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end && !(file.exists() && file.length() == host.body.size.toLong())) AppDriver.idle(200)
        AppDriver.idle(500)
    }

    @Test
    fun aPageDownloadIsSavedAndASecondCopyGetsAUniqueName() {
        app.apk.AppSettings.proxyType = 0
        shadowOf(AppDriver.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        dir.listFiles()?.forEach { it.deleteRecursively() }
        // Random(7) makes the 300_000-byte body the same on every run.
        val host = FileHost(Random(7).nextBytes(300_000), "report.pdf")
        AppDriver.launch()

        download(host, "report.pdf")
        assertArrayEquals(host.body, File(dir, "report.pdf").readBytes())
        // More than one range request means the download was split into segments.
        assertTrue(host.ranges.toString(), host.ranges.size > 1)

        download(host, "report(1).pdf")
        assertArrayEquals(host.body, File(dir, "report(1).pdf").readBytes())
    }

    @Test
    fun theSegmentTableSplitsTheFileAndReadsBackWhereEachSegmentStood() {
        val buffer = okio.Buffer()
        val table = app.download6.SegmentTable()
        // With the arguments 10, 3 and 4 the table holds three segments, 0–3, 4–7 and 8–9, and the
        // last is cut short at the file's end to 2 bytes.
        table.writeSegments(buffer, 10, 3, 4)
        assertEquals(listOf(0L to 3L, 4L to 7L, 8L to 9L), table.segments.map { it.start to it.end })
        val read = app.download6.SegmentTable()
        // Reading three segments back from the same buffer gives each position equal to its
        // segment's start, so no progress is recorded, and the ends come back unchanged.
        read.readSegments(buffer, 3)
        assertEquals(listOf(0L, 4L, 8L), read.segments.map { it.position })
        assertEquals(listOf(3L, 7L, 9L), read.segments.map { it.end })
    }
}
