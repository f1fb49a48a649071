/*
 * Tests QR scanning. The browser's scan action starts CameraScannerActivity for a result,
 * StandInCamera shows it a frame, and the decoded URL loads in the browser once the browser
 * resumes. The second test runs the camera permission request both ways, granted and refused.
 * NATIVE graphics mode keeps real bitmap pixels, so the drawn code survives into the frame.
 */
package com.telrilix.securebrowser

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.camera.core.TorchState
import androidx.test.platform.app.InstrumentationRegistry
import app.apk.BrowserPreferences
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.page.scan.CameraScannerActivity
import com.telrilix.securebrowser.ppa.AndroidApplication
import com.telrilix.securebrowser.shadows.StandInCamera
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** QR scan with the camera: the browser's scan icon opens the scanner; the camera (a stand-in) sees a code. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraScanTest {
    private fun qr(text: String): Bitmap {
        // ZXing's QRCodeWriter returns a 300×300 BitMatrix already scaled to that size. Each set
        // bit is painted black and every other pixel white.
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) bmp.setPixel(x, y, if (m[x, y]) Color.BLACK else Color.WHITE)
        return bmp
    }

    @Test
    fun aUrlSeenByTheCameraOpensInTheBrowserAndTheTorchToggles() {
        BrowserPreferences.browserTbas = ""
        AndroidApplication.activityStack.clear()
        // Reset before launch, like the other browser state that outlives a single test.
        BrowserActivity.loadPendingUrl = false
        // Granted up front so the scanner starts the camera without asking for it.
        shadowOf(AppDriver.app).grantPermissions(Manifest.permission.CAMERA)
        val browser = AppDriver.launch() as BrowserActivity
        browser.topHomepageBinding.actionView.performClick()
        AppDriver.idle()
        // The scan action starts the scanner for a result, and its recorded intent is started here
        // by hand.
        val scanner = AppDriver.start(shadowOf(browser).nextStartedActivityForResult.intent) as CameraScannerActivity
        AppDriver.idle()
        // camera is set once the scanner has bound the camera, and !! fails the test if it has
        // not.
        val camera = scanner.cameraScan.camera!!

        val torch = scanner.findViewById<View>(R.id.ivFlashlight)
        torch.performClick()
        // The torch state is read back from the camera info's LiveData, and the button shows as
        // selected while the torch is on.
        assertEquals(TorchState.ON, camera.cameraInfo.torchState.value)
        assertTrue(torch.isSelected)
        torch.performClick()
        assertEquals(TorchState.OFF, camera.cameraInfo.torchState.value)

        // The camera sees a QR code: the app's analyzer decodes the frame and the scanner hands the URL on.
        StandInCamera.show(qr("https://example.org/cam"))
        AppDriver.idle(1500)
        // Finishing shows that the scanner has handed its result on.
        assertTrue(scanner.isFinishing)
        // The browser loads the scanned URL only after it returns to the front.
        InstrumentationRegistry.getInstrumentation().apply { callActivityOnPause(browser); callActivityOnResume(browser) }
        AppDriver.idle()
        assertEquals("https://example.org/cam", shadowOf(BrowserActivity.tabFragments[0].webView).lastLoadedUrl)
    }

    /** Without the camera permission the scanner asks for it: granted, the camera starts; refused, the scanner closes. */
    @Test
    fun theScannerAsksForTheCameraPermission() {
        val camera = arrayOf(Manifest.permission.CAMERA)
        // Runs the same start twice, granted then refused. Each pass first denies the permission
        // again, because the first pass grants it.
        for (granted in listOf(true, false)) {
            shadowOf(AppDriver.app).denyPermissions(*camera)
            val scanner = Robolectric.buildActivity(CameraScannerActivity::class.java).setup().get()
            val ask = shadowOf(scanner).lastRequestedPermission
            // The request code the scanner used must be repeated in the answer given below.
            assertEquals(134, ask.requestCode)
            assertArrayEquals(camera, ask.requestedPermissions)
            assertNull(scanner.cameraScan.camera)
            // Also granted in the shadow, so a later permission check agrees with the answer.
            if (granted) shadowOf(AppDriver.app).grantPermissions(*camera)
            val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            // Answers the request as the system would, with the same code and permission.
            scanner.onRequestPermissionsResult(134, camera, intArrayOf(result))
            AppDriver.idle()
            assertEquals(granted, scanner.cameraScan.camera != null)
            // Refusing finishes the scanner, while granting keeps it open with a camera.
            assertEquals(!granted, scanner.isFinishing)
        }
    }
}
