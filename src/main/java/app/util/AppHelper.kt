/*
 * Groups unrelated helpers in one class. The companion object holds static routines: creating the
 * process-wide DownloadManager once from a DownloadTaskBuilder, deleting text around a collapsed
 * editor cursor, and matching a package's single signing certificate against KnownSignatures. An
 * instance serves as a preference summary provider, an ObjectConstructor whose product depends on
 * kind, and a ServiceRegistrar that builds an HttpService from a locator. Only construct() reads
 * instance state, so the other methods can be called in any order.
 */
package app.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.view.GestureDetector
import android.view.ViewConfiguration
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import app.application.ActivityLifecycleHandler
import app.reflect.ObjectConstructor
import download.DownloadManager
import download.DownloadTaskBuilder
import http.HttpRequest
import http.HttpService
import android.view.inputmethod.InputConnection as EditorConnection
import androidx.emoji2.text.EmojiSpan as OverlayAdTouchListener
import services.ServiceLocator
import services.ServiceRegistrar
import java.io.Serializable
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.TreeMap
import java.util.TreeSet

class AppHelper(
    private val kind: Int
) :
    Preference.SummaryProvider<Preference>,
    ObjectConstructor,
    ServiceRegistrar {

    /**
     * This constructor always uses kind 6, so construct() returns a TreeMap. The touch slop is
     * read and discarded, and the GestureDetector over listener is not kept.
     */
    constructor(context: Context, listener: GestureDetector.OnGestureListener) : this(6) {
        ViewConfiguration.get(context).scaledTouchSlop
        GestureDetector(context, listener)
    }

    companion object {
        var primaryInstance: AppHelper? = null
        var secondaryInstance: AppHelper? = null

        /**
         * Returns the shared DownloadManager and creates it only when none exists. Once it exists,
         * later calls return it and ignore their argument; while none exists, a null builder
         * returns null and creates nothing.
         */
        fun createCache(contextHandler: DownloadTaskBuilder?): DownloadManager? {
            if (DownloadManager.instance == null) {
                val zeroHandler = contextHandler ?: return null
                // Settings are copied field by field from the builder, except callback, which
                // always starts null.
                DownloadManager.instance = DownloadManager().apply {
                    application = zeroHandler.application
                    debugEnabled = zeroHandler.debugEnabled
                    maxTasks = zeroHandler.maxTasks
                    threadPoolSize = zeroHandler.threadPoolSize
                    connectTimeout = zeroHandler.connectTimeout
                    readTimeout = zeroHandler.readTimeout
                    // A null cacheDir falls back to a path built from the package name of the
                    // application copied just above.
                    cacheDir = zeroHandler.cacheDir
                        ?: "/storage/emulated/0/Android/data/${application.packageName}/cache"
                    retryCount = zeroHandler.retryCount
                    retryDelay = zeroHandler.retryDelay
                    userAgent = zeroHandler.userAgent
                    headers = zeroHandler.headers
                    callback = null
                    showNotification = zeroHandler.showNotification
                    notificationIcon = zeroHandler.notificationIcon
                    notificationTitle = zeroHandler.notificationTitle
                    autoRetry = zeroHandler.autoRetry
                    wifiOnly = zeroHandler.wifiOnly
                    resumeEnabled = zeroHandler.resumeEnabled
                    checksumEnabled = zeroHandler.checksumEnabled
                    logger = zeroHandler.logger
                    interceptor = zeroHandler.interceptor
                    // Lifecycle callbacks are registered only on the creating call, so repeated
                    // calls never add another handler.
                    zeroHandler.application.registerActivityLifecycleCallbacks(
                        ActivityLifecycleHandler(this, 1)
                    )
                }
            }
            return DownloadManager.instance
        }

        /**
         * Computes a range around the cursor, widens it to cover every overlapping
         * OverlayAdTouchListener span, and deletes it in one batch edit. Returns true only when
         * such a span exists; in every other case the text is left unchanged and the method
         * returns false.
         */
        fun deleteSurroundingSpans(
            bufferView: EditorConnection,
            editable: Editable?,
            before: Int,
            after: Int,
            restrictToSurrogates: Boolean,
        ): Boolean {
            var beforeCount: Int = before
            var afterCount: Int = after
            if (editable == null || beforeCount < 0 || afterCount < 0) {
                return false
            }

            var bestStart: Int = Selection.getSelectionStart(editable)
            var bestEnd: Int = Selection.getSelectionEnd(editable)

            // Only a collapsed cursor is handled. No selection (-1) or a non-empty selection
            // returns false, as do a null editable or negative counts checked just above.
            if (bestStart == -1 || bestEnd == -1 || bestStart != bestEnd) {
                return false
            }

            // Here the counts are Unicode code points, so a surrogate pair counts as one and the
            // range never splits a pair. A broken pair in the walked text rejects the whole call.
            if (restrictToSurrogates) {
                var remaining: Int = maxOf(beforeCount, 0)
                var scan: Int = bestStart
                val len = editable.length
                var inPending = false

                // Delete N Unicode code points before the cursor
                while (true) {
                    if (scan >= 0 && len >= scan && remaining >= 0) {
                        if (remaining != 0) {
                            scan--
                            if (scan >= 0) {
                                val c: Char = editable[scan]
                                // Walking backwards, a low surrogate comes first and sets
                                // inPending, and the next char must be a high surrogate for the
                                // pair to count. Anything else, or a lone high surrogate, falls
                                // through to bestStart = -1.
                                if (!inPending) {
                                    if (!Character.isSurrogate(c)) {
                                        remaining--
                                        continue
                                    } else if (!Character.isHighSurrogate(c)) {
                                        inPending = true
                                        continue
                                    }
                                } else if (Character.isHighSurrogate(c)) {
                                    remaining--
                                    inPending = false
                                    continue
                                }
                                // Unpaired surrogate
                                bestStart = -1
                                break
                            } else if (inPending) {
                                // Bail out if the high surrogate of a surrogate pair is missing
                                bestStart = -1
                                break
                            } else {
                                // Running past index 0 while code points are still owed clamps to
                                // 0 and exits through bestStart = scan, so an oversized before
                                // deletes back to the start.
                                scan = 0
                            }
                        }
                        // Example: in "aXb", where X is one surrogate pair, a cursor at 3 with
                        // before 1 moves scan to 2 (low, pending), then to 1 (high, remaining 0),
                        // giving bestStart 1.
                        bestStart = scan
                        break
                    }
                    bestStart = -1
                    break
                }

                remaining = maxOf(afterCount, 0)
                scan = bestEnd
                inPending = false

                // Delete N Unicode code points after the cursor
                while (true) {
                    if (scan >= 0 && len >= scan && remaining >= 0) {
                        if (remaining != 0) {
                            if (scan < len) {
                                val c: Char = editable[scan]
                                // Forward the order flips: a high surrogate sets inPending and
                                // must be followed by its low surrogate. A lone low surrogate, or
                                // a pair cut off by the end of the text, sets bestEnd to -1.
                                if (!inPending) {
                                    if (!Character.isSurrogate(c)) {
                                        remaining--
                                        scan++
                                        continue
                                    } else if (!Character.isLowSurrogate(c)) {
                                        scan++
                                        inPending = true
                                        continue
                                    }
                                } else if (Character.isLowSurrogate(c)) {
                                    remaining--
                                    scan++
                                    inPending = false
                                    continue
                                }
                            } else if (inPending) {
                                // Bail out if the low surrogate of a surrogate pair is missing
                            } else {
                                bestEnd = scan
                                break
                            }
                            bestEnd = -1
                            break
                        }
                        bestEnd = scan
                        break
                    }
                    bestEnd = -1
                    break
                }

                if (bestStart == -1 || bestEnd == -1) {
                    return false
                }
            } else {
                // Delete an exact number of UTF-16 code units before / after the cursor
                bestStart = maxOf(bestStart - beforeCount, 0)
                bestEnd = minOf(bestEnd + afterCount, editable.length)
            }

            val urlSpans: Array<OverlayAdTouchListener>? = editable.getSpans(
                bestStart,
                bestEnd,
                OverlayAdTouchListener::class.java,
            )
            if (urlSpans != null && urlSpans.isNotEmpty()) {
                for (urlSpan: OverlayAdTouchListener in urlSpans) {
                    val start: Int = editable.getSpanStart(urlSpan)
                    val end: Int = editable.getSpanEnd(urlSpan)
                    // Each span pushes the bounds out to its own ends, so a partly covered span is
                    // deleted whole. For example, range 4..5 and a span at 3..6 become 3..6.
                    bestStart = minOf(start, bestStart)
                    bestEnd = maxOf(end, bestEnd)
                }

                bestStart = maxOf(bestStart, 0)
                bestEnd = minOf(bestEnd, editable.length)

                bufferView.beginBatchEdit()
                editable.delete(bestStart, bestEnd)
                bufferView.endBatchEdit()
                return true
            }

            return false
        }

        /**
         * Returns the entry of validArray that equals a SignatureBytes built from the raw
         * certificate bytes, or null. A package with zero or several signatures never matches.
         */
        fun findMatchingSignature(
            packageInfo: PackageInfo,
            vararg validArray: ChunkState,
        ): ChunkState? {
            if (packageInfo.signatures == null || packageInfo.signatures.size != 1) {
                return null
            } else {
                val signatureDigest: ChunkState = SignatureBytes(packageInfo.signatures[0].toByteArray())
                for (valid: ChunkState in validArray) {
                    if (valid == signatureDigest) {
                        return valid
                    }
                }
            }
            return null
        }

        /**
         * True only when the single signature equals a KnownSignatures entry. For the two package
         * names below, a package that is not a system app is checked against the first entry only;
         * every other package is checked against the whole array.
         */
        fun isTrustedPackage(packageInfo: PackageInfo?): Boolean {
            if (packageInfo == null) {
                return false
            }
            val isReleaseSign: Boolean
            isReleaseSign =
                if (
                    "com.android.vending" == packageInfo.packageName ||
                        "com.google.android.gms" == packageInfo.packageName
                ) {
                    isSystemApp(packageInfo)
                } else {
                    true
                }
            // copyOfRange(0, 1) keeps exactly the first entry and throws if the array is empty.
            return packageInfo.signatures != null &&
                findMatchingSignature(
                    packageInfo,
                    *(if (isReleaseSign) KnownSignatures.signatures else KnownSignatures.signatures.copyOfRange(0, 1)),
                ) != null
        }

        /**
         * A package counts as a system app when either flag is set; a missing applicationInfo
         * counts as not system.
         */
        private fun isSystemApp(packageInfo: PackageInfo): Boolean {
            val applicationInfo: ApplicationInfo? = packageInfo.applicationInfo
            return applicationInfo != null &&
                applicationInfo.flags and
                (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
        }
    }

    fun onBitmapReady(bitmap: Bitmap, pool: Any?) {}

    fun obtainBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    fun onResult(code: Int, data: Serializable) {}

    /**
     * Both collections are created without a comparator, so stored items must be mutually
     * Comparable or insertion throws ClassCastException. Only kind 12 yields a set.
     */
    override fun construct(): Any {
        return when (kind) {
            12 -> TreeSet<Any>()
            else -> TreeMap<Any, Any>()
        }
    }

    fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * After recycle the pixels are freed and the bitmap must not be drawn or read again.
     */
    fun release(bitmap: Bitmap) {
        bitmap.recycle()
    }

    /**
     * The digest is returned as Any, so callers must cast it to MessageDigest.
     */
    fun newDigest(): Any {
        try {
            return MessageDigest.getInstance("SHA-256")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Falls back to a string resource when the text is null or empty.
     */
    override fun provideSummary(preference: Preference): CharSequence? {
        // Throws ClassCastException when attached to a preference that is not an
        // EditTextPreference.
        val editTextPreference = preference as EditTextPreference
        return if (TextUtils.isEmpty(editTextPreference.text)) {
            editTextPreference.context.getString(2131886633)
        } else {
            editTextPreference.text
        }
    }

    fun trim(level: Int) {}

    /**
     * Each call resolves HttpRequest from the locator and wraps it in a new HttpService.
     */
    override fun createComponent(locator: ServiceLocator): Any {
        return HttpService(locator.get(HttpRequest::class.java))
    }

    fun onAttach(p: Any?) {}

    fun clear() {}

    fun reset() {}

    fun onError(e: Exception) {}

}
