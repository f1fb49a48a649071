/*
 * Handles camera barcode results. parseScannedContent pauses cameraScan, freezes the preview into
 * ivResult and maps each code's center into viewfinder coordinates. When arePointsOffscreen
 * reports true, it shows an annotated screenshot dialog and resumes scanning; otherwise it marks
 * the points on the viewfinder. A single code goes straight to handleScannedText, which hands
 * URL-like text to BrowserActivity or returns the text as the activity result. cameraScan.scanning
 * is cleared in parseScannedContent and set again only by resumeScanning.
 */
package com.telrilix.securebrowser.page.scan

import analysis.ScanAnalyzeResult
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.widget.ImageView
import app.scan.model.ScanResult
import app.browser.DialogBinder
import app.scan2.BaseCameraScanActivity
import com.hjq.toast.Toaster
import com.king.logx.LogX
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.frostweb.BrowserActivity
import app.scan.ScanItemClickListener
import app.share.copyToClipboard
import app.share.showToast
import app.ui2.AlertDialogHandle
import logging.ScanPointUtils
import app.util2.arePointsOffscreen
import app.util2.isNotFitXy

/**
 * 相机二维码/条形码扫描页面。
 */
class CameraScannerActivity : BaseCameraScanActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    @JvmField
    var scanEnabled = true

    /** 扫码结果展示框 */

    lateinit var ivResult: ImageView

    /**
     * 在截图上标出扫码结果并弹窗展示
     */
   fun showAnnotatedPreview(olds: Bitmap, qrResult: List<ScanResult>) {
       // Collects four corners per bounded result, in the order top-left, top-right, bottom-right,
       // bottom-left. Results with null bounds add neither a box nor corners.
       val boxes = arrayListOf<Point>()
       val drawOverlay: (Canvas, Paint) -> Unit = { canvas, paint ->
           qrResult.forEach { qr ->
               qr.bounds?.let { rect ->
                   val left   = rect.left.toFloat()
                   val top    = rect.top.toFloat()
                   val right  = rect.right.toFloat()
                   val bottom = rect.bottom.toFloat()
                   canvas.drawRect(left, top, right, bottom, paint)
                   boxes.add(Point(rect.left, rect.top))
                   boxes.add(Point(rect.right, rect.top))
                   boxes.add(Point(rect.right, rect.bottom))
                   boxes.add(Point(rect.left, rect.bottom))
               }
           }
       }
        // Created outside the try, so olds must have a non-zero width and height. A drawing
        // failure is only logged, and the dialog still opens with whatever was drawn.
        val composite = Bitmap.createBitmap(olds.width, olds.height, Bitmap.Config.ARGB_8888)
        try {
            val canvas = Canvas(composite)
            canvas.drawBitmap(olds, 0f, 0f, null)
            val paint = Paint().apply {
                strokeWidth = 6f
                style = Paint.Style.STROKE
                color = Color.RED
            }
            drawOverlay.invoke(canvas, paint)
            canvas.save()
            canvas.restore()
        } catch (ex: Exception) {
            LogX.w(ex)
        }
       val dialog = AlertDialogHandle.build(DialogBinder(this, boxes, composite))
       dialog.setAutoUnsafePlacePadding(true)
       dialog.setMaskColor(getColor(R.color.colorPrimary))
       dialog.refreshUI()
       dialog.show(this)

    }

    /**
     * 获取扫码内容
     */
    fun parseScannedContent(result: ScanAnalyzeResult<List<ScanResult>>) {
        cameraScan.scanning = false
        /* 获取扫码内容 */
        val scanData = result.result
        ivResult.setImageBitmap(previewView.getBitmap())
        val points = arrayListOf<Point>()
        val frameMeta = result.frameMetadata
        // For a 90 or 270 degree rotation the sides swap. A 1280x720 frame at 90 gives imageWidth
        // 720 and imageHeight 1280, so mapping uses the upright size.
        val imageWidth = if (frameMeta.rotation % 180 == 0) frameMeta.width else frameMeta.height
        val imageHeight = if (frameMeta.rotation % 180 == 0) frameMeta.height else frameMeta.width
        scanData.forEach {
            it.bounds?.let {
                val x = it.centerX()
                val y = it.centerY()
                val viewWidth = viewfinderView.width
                val viewHeight = viewfinderView.height
                points.add(ScanPointUtils.mapToView(x, y, imageWidth, imageHeight, viewWidth, viewHeight, ivResult.isNotFitXy))
            }
        }
        // On this path scanning resumes at once. A null preview bitmap shows the failure toast
        // instead of the dialog.
        if (arePointsOffscreen(this, points)) {
            previewView.getBitmap()?.let {
                showAnnotatedPreview(it, scanData)
            } ?: run {
                /* 失败提示 */
                showScanFailure()
            }
            resumeScanning()
        } else if (points.size > 0) {
            viewfinderView.setOnItemClickListener(ScanItemClickListener(this@CameraScannerActivity, scanData, 1))
            viewfinderView.showResultPoints(points)
            // With several codes nothing is handled here beyond showing the points and attaching
            // the ScanItemClickListener.
            if (scanData.size == 1) {
                /* 扫码成功-回调 */
                handleScannedText(scanData[0].content.text)
            }
        } else {
            /* 失败提示 */
            showScanFailure()
        }
    }

    fun showScanFailure() {
        Toaster.show(getString(R.string.scan_barcode_failed))
    }

    /**
     * 扫码成功-回调
     */
    fun handleScannedText(scanData: String?) {
        // Null or empty text ends in the failure toast. The URL test accepts an optional http or
        // https scheme, dot-separated labels of letters, digits and hyphens, a last label of two
        // or more letters, an optional port, and a path without spaces. For example,
        // docs.test:8080/a matches and hello world does not.
        if (scanData.isNullOrEmpty()) {
            showScanFailure()
            return
        }
        /* 判断是否是网址 */
        if (Regex("^(https?://)?([a-zA-Z0-9\\-]+\\.)+[a-zA-Z]{2,}(:\\d+)?(/\\S*)?\$").matches(scanData)) {
            /* 启动浏览器浏览二维码/条形码示中的网址. */
            BrowserActivity.pendingUrl2 = scanData
            // The URL is left in BrowserActivity's static fields, and this activity finishes
            // without setting a result.
            BrowserActivity.loadPendingUrl = true
            finish()
        } else {
            /*
             * 自动复制到剪贴板
             */
            scanData.takeIf { it.isNotEmpty() }?.let {
                copyToClipboard(getString(R.string.copy_origin), it)
                showToast(getString(R.string.copy_successful))
            }
            val goto = getString(R.string.clipboard_barcode)
            val intent = Intent()
            // The text and the clipboard_barcode label go back under SCAN_RESULT and
            // key_scanner_goto_type with RESULT_OK.
            intent.putExtra("SCAN_RESULT", scanData)
            intent.putExtra("key_scanner_goto_type", goto)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * 重启扫码
     */
    fun resumeScanning() {
        // Resource id 0 clears the frozen frame. The scanning flag is set last, after the views
        // are reset.
        ivResult.setImageResource(0)
        viewfinderView.showScanner()
        cameraScan.scanning = true
    }

}
