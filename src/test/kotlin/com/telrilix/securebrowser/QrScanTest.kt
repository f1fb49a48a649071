/*
 * Drives the QR scanner without a camera: ZXing encodes a code into a 300×300 PNG in the app
 * cache, and that PNG is handed to the scanner as the result of its gallery pick. The tests then
 * check what the scanner did with the decoded text. A URL must end up in BrowserActivity's
 * pendingUrl2 with loadPendingUrl set, and the scanner must finish. Plain text must reach the
 * clipboard and come back as the activity result under SCAN_RESULT. Each test clears
 * loadPendingUrl first because it is static and would carry over from an earlier test.
 */
package com.telrilix.securebrowser

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.page.scan.CameraScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** QR scan: a code picked from the gallery is decoded (ZXing); a URL opens in the browser, text is copied and returned. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrScanTest {
    /**
     * Writes the code module by module: the ZXing matrix reads true at m[x, y] for a dark module,
     * so each of the 90,000 pixels is black or white. Every call overwrites the same qr.png, and
     * its file URI is what the pick result carries.
     */
    private fun qrImage(text: String): Uri {
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) bmp.setPixel(x, y, if (m[x, y]) Color.BLACK else Color.WHITE)
        val file = File(AppDriver.app.cacheDir, "qr.png")
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Opens the scanner, taps the gallery button and picks an image holding [text]. */
    private fun scanFromGallery(text: String): CameraScannerActivity {
        val scanner = Robolectric.buildActivity(CameraScannerActivity::class.java).setup().get()
        scanner.findViewById<View>(R.id.tv_scan_torch).performClick()
        // Reading the next started-for-result intent also removes it from Robolectric's queue, so
        // the pick request is used up here.
        val pick = shadowOf(scanner).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(qrImage(text)))
        AppDriver.idle(1500)
        return scanner
    }

    @Test
    fun aScannedUrlOpensInTheBrowser() {
        BrowserActivity.loadPendingUrl = false
        val scanner = scanFromGallery("https://example.org/qr")
        assertEquals("https://example.org/qr", BrowserActivity.pendingUrl2)
        assertTrue(BrowserActivity.loadPendingUrl)
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun scannedTextIsCopiedAndReturned() {
        BrowserActivity.loadPendingUrl = false
        val scanner = scanFromGallery("just some words")
        val clip = (AppDriver.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("just some words", clip.getItemAt(0).text.toString())
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertEquals("just some words", shadowOf(scanner).resultIntent.getStringExtra("SCAN_RESULT"))
        assertEquals(false, BrowserActivity.loadPendingUrl)
    }
}
