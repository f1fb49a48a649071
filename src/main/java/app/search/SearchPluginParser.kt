/*
 * Holds a few small adapters. The companion object has a helper that shows one view in a container
 * and a parser that reads a search engine description XML into an IconResult. The parser walks the
 * document with XmlPullParser, uses skipElement to step over elements it does not use, and
 * collects a name, a PNG icon, ordered result URLs and a suggestion URL. The class implements many
 * framework interfaces, mostly with no-op or constant members. Its other members build a Glide
 * RequestManager, a ConcurrentHashMap, an OverlayFragment or a LibraryVersionSet, adjust popup
 * window layout params, and stop the SOCKS proxy service reachable through
 * SocksProxyService.contextRef.
 */
package app.search

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import app.browser2.IconResult
import app.reflect.ObjectConstructor
import com.bumptech.glide.load.engine.cache.DiskCache
import cache.InstanceFactory
import services.ServiceLocator
import services.ServiceRegistrar
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager as AppRequestManager
import listener.FailureListener
import com.bumptech.glide.load.Key as CacheKey
import razerdp.basepopup.gravity
import razerdp.basepopup.hostActivity
import razerdp.basepopup.overlaysStatusbar
import razerdp.util.log.PopupLog
import com.bumptech.glide.manager.Lifecycle as GlideLifecycle
import com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory
import com.bumptech.glide.manager.RequestManagerTreeNode
import overlay.OverlayFragment
import platform.LibraryVersion
import platform.LibraryVersionSet
import com.bumptech.glide.util.pool.FactoryPools
import ui.ViewHelper
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap
import libv2ray.V2RayVPNServiceSupportsSet
import org.example.vpn.SocksProxyService
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

open class SearchPluginParser : DiskCache, RequestManagerFactory, V2RayVPNServiceSupportsSet, FailureListener,
    ServiceRegistrar, ObjectConstructor, InstanceFactory, FactoryPools.Resetter<Any> {

    companion object {

        // Makes the given view the only child of the container; a null view clears it
        @JvmStatic
        fun showSingleView(container: ViewGroup, view: View?) {
            val mode = ViewHelper.mode
            if (view == null) {
                container.removeAllViews()
            } else if (container.childCount != 1 || container.getChildAt(0) != view) {
                // The view must first be detached from its current parent, because addView throws
                // IllegalStateException for a view that still has one.
                val parent = view.parent
                if (parent is ViewGroup) {
                    parent.removeView(view)
                }
                // Default centered params are added only when none exist, so params set by the
                // caller are kept.
                if (view.layoutParams == null) {
                    val lp = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.gravity = Gravity.CENTER
                    view.layoutParams = lp
                }
                container.removeAllViews()
                container.addView(view)
            }
        }

        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseSearchPlugin(stream: InputStream, identifier: String): IconResult {
            var bitmap: Bitmap? = null
            var name: String? = null
            val urlArray = ArrayList<Uri>()
            var suggestUrl: Uri? = null
            val parser = XmlPullParserFactory.newInstance().newPullParser()
            parser.setInput(InputStreamReader(stream, StandardCharsets.UTF_8))
            // The first event after the document start must be the root start tag; anything else
            // is rejected below.
            parser.next()
            if (XmlPullParser.START_TAG != parser.eventType) {
                throw XmlPullParserException("Expected start tag: " + parser.positionDescription)
            }

            val rootTagName = parser.name
            val searchPlugin = "SearchPlugin"
            val osDescription = "OpenSearchDescription"
            if (searchPlugin != rootTagName && osDescription != rootTagName) {
                throw XmlPullParserException(
                    "Expected <$searchPlugin> or <$osDescription> as root tag: " + parser.positionDescription
                )
            }

            // Each branch consumes its whole element, so this loop stops at the root's END_TAG.
            // Stray text and other events at root level are skipped.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                when (parser.name) {
                    "ShortName" -> {
                        parser.require(XmlPullParser.START_TAG, null, "ShortName")
                        // An empty ShortName gives END_TAG at once, so no nextTag call is needed.
                        // With text, nextTag moves onto the closing tag, and a later ShortName
                        // replaces an earlier one.
                        if (parser.next() == XmlPullParser.TEXT) {
                            name = parser.text
                            parser.nextTag()
                        }
                    }
                    "Image" -> {
                        parser.require(XmlPullParser.START_TAG, null, "Image")
                        if (parser.next() == XmlPullParser.TEXT) {
                            val imageText = parser.text
                            // Only inline PNG data URIs are decoded. 22 is the length of
                            // "data:image/png;base64,". A later
                            // Image replaces an earlier one, and undecodable bytes give a null
                            // bitmap.
                            if (imageText.startsWith("data:image/png;base64,")) {
                                val base64Data = imageText.substring(22)
                                val decodedBytes = Base64.decode(base64Data, Base64.DEFAULT)
                                bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                            }
                            parser.nextTag()
                        }
                    }
                    "Url" -> {
                        parser.require(XmlPullParser.START_TAG, null, "Url")
                        val urlType = parser.getAttributeValue(null, "type")
                        val template = parser.getAttributeValue(null, "template")
                        val rel = parser.getAttributeValue(null, "rel")
                        var uri = Uri.parse(template)

                        // Each Param child adds a query parameter to the template. For example,
                        // template a/s with Param name q and value x gives a/s?q=x.
                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.eventType != XmlPullParser.START_TAG) continue
                            if ("Param" == parser.name) {
                                val paramName = parser.getAttributeValue(null, "name")
                                val paramValue = parser.getAttributeValue(null, "value")
                                uri = uri.buildUpon().appendQueryParameter(paramName, paramValue).build()
                                // nextTag moves to the Param's END_TAG, so Param is expected to
                                // have no content.
                                parser.nextTag()
                            } else {
                                skipElement(parser)
                            }
                        }

                        // Of the text/html URLs, one with rel mobile is put at index 0 and the
                        // others are appended. For example, a plain html URL followed by a mobile
                        // one gives [mobile, plain]. A later suggestion URL replaces an earlier
                        // one, and other types are ignored.
                        if ("text/html" == urlType) {
                            if (rel != null && "mobile" == rel) {
                                urlArray.add(0, uri)
                            } else {
                                urlArray.add(uri)
                            }
                        } else if ("application/x-suggestions+json" == urlType) {
                            suggestUrl = uri
                        }
                    }
                    else -> skipElement(parser)
                }
            }

            // The !! assertions throw NullPointerException when no ShortName text or no decodable
            // PNG Image was found.
            return IconResult(identifier, name!!, bitmap!!, urlArray, suggestUrl)
        }

        // Skips the current element together with all of its nested elements
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun skipElement(parser: XmlPullParser) {
            // The parser must be on a START_TAG. Trace for <a><b/></a>: depth starts at 1 for a,
            // goes to 2 at b's start, back to 1 at b's end, and to 0 at a's end. The parser is
            // left on a's END_TAG.
            if (parser.eventType != XmlPullParser.START_TAG) {
                throw IllegalStateException()
            }
            var depth = 1
            while (depth != 0) {
                when (parser.next()) {
                    XmlPullParser.END_TAG -> depth--
                    XmlPullParser.START_TAG -> depth++
                }
            }
        }
    }

    /**
     * The disk cache members below store nothing, so get always returns null.
     */
    override fun reset(obj: Any) {}

    override fun get(key: CacheKey?): File? {
        return null
    }

    override fun put(key: CacheKey?, writer: DiskCache.Writer?) {}

    override fun delete(key: CacheKey?) {}

    override fun clear() {}

    override fun construct(): Any {
        // Each call returns a new, empty map.
        return ConcurrentHashMap<Any, Any>()
    }

    override fun build(
        glide: Glide,
        lifecycle: GlideLifecycle,
        treeNode: RequestManagerTreeNode,
        context: Context
    ): AppRequestManager {
        // A new RequestManager is created on every call, with the arguments passed straight
        // through.
        return AppRequestManager(glide, lifecycle, treeNode, context)
    }

    override fun create(): Any {
        // Each call returns a new OverlayFragment instance.
        return OverlayFragment()
    }

    /**
     * This only acts when params are WindowManager.LayoutParams and helper is non-null. On SDK 28
     * and above, the host activity's cutout mode is copied first. For a popup that overlays the
     * status bar with gravity 48 or 80, SHORT_EDGES then replaces the copied mode.
     */
    fun g(params: ViewGroup.LayoutParams?, helper: razerdp.basepopup.BasePopupWindow?) {
        if (params is WindowManager.LayoutParams && helper != null) {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= 28) {
                val activity = helper.hostActivity
                if (activity != null) {
                    params.layoutInDisplayCutoutMode = activity.window.attributes.layoutInDisplayCutoutMode
                }
            }
            if (helper.overlaysStatusbar) {
                PopupLog.i("applyHelper  >>>  \u8986\u76d6\u72b6\u6001\u680f")
                if (sdkInt >= 28) {
                    val gravity = helper.gravity
                    if (gravity == 48 || gravity == 80) {
                        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    }
                }
            }
            // The fixed bits are ORed in, so flags already set are kept.
            params.flags = params.flags or 0x2000300
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
        // This throws NameNotFoundException when the package is not installed, and the returned
        // array may be null.
        val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        return packageInfo.signatures
    }

    override fun createComponent(container: ServiceLocator): Any {
        val versions = container.setOf(LibraryVersion::class.java)
        // The set the locator returns for LibraryVersion is wrapped in a new LibraryVersionSet.
        return LibraryVersionSet(versions)
    }

    override fun onFailure(e: Exception?) {}

    override fun onEmitStatus(code: Long, message: String?): Long {
        // The status callback, prepare and protect return constants: 0, 0 and true for every
        // descriptor.
        return 0L
    }

    override fun prepare(): Long {
        return 0L
    }

    override fun protect(fd: Long): Boolean {
        return true
    }

    override fun setup(s: String): Long {
        // Returns 0 only when contextRef exists and still yields a target; otherwise it returns
        // -1.
        val ref = SocksProxyService.contextRef
        if (ref != null && ref.get() != null) {
            return 0L
        }
        return -1L
    }

    override fun shutdown(): Long {
        val ref = SocksProxyService.contextRef
        // The result stays -1 when there is no reference or target, or when the cast or teardown
        // throws. Otherwise it is 0, even if nothing was running.
        var result = -1L
        if (ref != null) {
            val controller = ref.get()
            if (controller != null) {
                try {
                    val service = controller as SocksProxyService
                    val point = service.v2RayPoint
                    if (service.vpnActive || point.getIsRunning()) {
                        // vpnActive is read before it is reset, so the result message goes out
                        // only when the flag was set, not when only the point was running.
                        val wasRunning = service.vpnActive
                        if (point.getIsRunning()) {
                            try {
                                // Errors from stopLoop are ignored so that the flag reset and the
                                // disconnected broadcast still happen.
                                point.stopLoop()
                            } catch (e: Exception) {
                            }
                        }
                        service.vpnActive = false
                        val intent = Intent("leap_vpn.state_changed")
                        intent.putExtra("state", "disconnected")
                        service.sendBroadcast(intent)
                        if (wasRunning) {
                            service.sendConnectionResult(false, "SOCKS proxy stopped.", null)
                        }
                    }
                    result = 0L
                } catch (e: Exception) {
                    e.toString()
                }
            }
        }
        return result
    }
}
