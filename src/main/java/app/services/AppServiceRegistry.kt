/*
 * Bundles many unrelated callbacks into one class, and its integer kind changes behavior only
 * where the code branches on it. clone, equals, hashCode and toString treat kind 7 specially, and
 * createComponent builds a different object for kind 14, kind 15 and all other kinds. The other
 * overrides ignore kind: they transcode an SVG to a PictureDrawable, create lists, pick a module
 * version, build Glide request managers, report elapsed time and react to denied permissions with
 * toasts or a dialog. Companion helpers supply the background-permission label used by the denial
 * messages and turn drawables into SafeBitmapDrawable instances.
 */
package app.services

import app.browser.ConfirmCallback
import app.compat.FirelogConfig
import app.compat.FirelogFactory
import app.compat.FirelogTransport
import app.compat.OverlayAdClickListener
import com.bumptech.glide.manager.Lifecycle as HttpRequest
import com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory as ManagerFactory
import com.bumptech.glide.manager.RequestManagerTreeNode as PreferenceBinder
import app.reflect.ObjectConstructor
import app.search.config.SdkAdapter
import app.util2.PermissionLabels
import app.util3.UiUtils
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.PictureDrawable
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import calendar.CalendarItemStyle
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionInterceptor
import com.hjq.toast.Toaster
import services.ServiceLocator
import services.ServiceRegistrar
import com.bumptech.glide.load.resource.SimpleResource as DrawableResult
import imaging.SafeBitmapDrawable
import media.frame.FrameMetadata
import versions.ModuleVersionPolicy
import versions.ModuleVersions as VersionSource
import com.bumptech.glide.load.Options as EncodeOptions
import provider.ProviderDependency
import provider.ProviderService
import com.bumptech.glide.load.engine.Resource as ResultHolder
import com.caverock.androidsvg.SVG as BaseFragment
import timing.Clock
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder as Transcoder

class AppServiceRegistry : ManagerFactory, Transcoder<BaseFragment, PictureDrawable>, ModuleVersionPolicy, OnPermissionInterceptor, ObjectConstructor, Clock,
    ServiceRegistrar, Cloneable {

    // Selects which of the implemented roles this instance serves
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Renders the whole source once into a Picture and wraps it as a new resource; options are not
     * consulted.
     */
    override fun transcode(holder: ResultHolder<BaseFragment>, options: EncodeOptions): ResultHolder<PictureDrawable> {
        val source = holder.get()
        val drawable = PictureDrawable(source.renderToPicture())
        return DrawableResult(drawable)
    }

    /**
     * Only kind 7 supports cloning, and it hands back this same instance rather than a copy; every
     * other kind throws CloneNotSupportedException.
     */
    public override fun clone(): Any {
        return if (kind != 7) {
            throw CloneNotSupportedException()
        } else {
            this
        }
    }

    /**
     * Each call yields a new, empty, mutable ArrayList.
     */
    override fun construct(): Any {
        return ArrayList<Any>()
    }

    /**
     * The remote version is tried first: if it is non-zero, it goes into height with rotation 1
     * and the local version is never queried. Otherwise the local version goes into width, with
     * rotation -1 if it is non-zero. For example, remote 0 and local 5 give width 5 and rotation
     * -1. If both are 0, rotation keeps whatever FrameMetadata(2) set.
     */
    override fun select(context: Context, name: String, resolver: VersionSource): FrameMetadata {
        val frameMetadata = FrameMetadata(2)

        val width = resolver.remoteVersion(context, name, true)
        frameMetadata.height = width
        if (width != 0) {
            frameMetadata.rotation = 1
        } else {
            val height = resolver.localVersion(context, name)
            frameMetadata.width = height
            if (height != 0) {
                frameMetadata.rotation = -1
            }
        }

        return frameMetadata
    }

    override fun deniedPermissionRequest(
        context: Activity,
        allPermissions: List<String>,
        deniedPermissions: List<String>,
        doNotAskAgain: Boolean,
        callback: OnPermissionCallback?
    ) {
        // The callback hears about the denial first, before any toast or dialog, on every path
        // through this method.
        callback?.onDenied(deniedPermissions, doNotAskAgain)

        // Permanently denied path: it ends in a single toast or a dialog, then returns without
        // reaching the toast-only code below.
        if (doNotAskAgain) {
            // A lone ACCESS_MEDIA_LOCATION denial gets only a toast, never the dialog.
            if (deniedPermissions.size == 1 && "android.permission.ACCESS_MEDIA_LOCATION".equals(
                    deniedPermissions[0]
                )
            ) {
                Toaster.show(2131886288)
                return
            }

            // The dialog is skipped when the activity is finishing or destroyed, but the method
            // still returns at the end of this branch.
            if (context != null && !context.isFinishing && !context.isDestroyed) {
                val permissionLabelList =
                    PermissionLabels.toPermissionLabels(context, deniedPermissions)

                var tipMessage: String? = null
                // Single background-location or body-sensors-background denials get their own
                // text, built with the system's background option label. Any other non-empty label
                // list uses the joined permission names, and an empty label list gets a generic
                // text.
                if (permissionLabelList.isNotEmpty()) {
                    if (deniedPermissions.size == 1) {
                        val permission = deniedPermissions[0]

                        if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
                            tipMessage = context.getString(
                                2131886284,
                                getBackgroundPermissionLabel(context)
                            )
                        } else if ("android.permission.BODY_SENSORS_BACKGROUND".equals(permission)) {
                            tipMessage = context.getString(
                                2131886285,
                                getBackgroundPermissionLabel(context)
                            )
                        }
                    }

                    // This is reached for several denied permissions, or for a single permission
                    // not matched above.
                    if (TextUtils.isEmpty(tipMessage)) {
                        tipMessage = context.getString(
                            2131886286,
                            PermissionLabels.joinPermissionNames(context, permissionLabelList)
                        )
                    }
                } else {
                    tipMessage = context.getString(2131886287)
                }

                // tipMessage is non-null here because every branch above assigns it. The
                // ConfirmCallback is handed this registry, the activity, both permission lists,
                // the caller's callback and the shown message.
                UiUtils.showDialog(
                    context,
                    context.getString(2131886259),
                    tipMessage!!,
                    context.getString(2131886278),
                    context.getString(2131886236),
                    ConfirmCallback(this, context, deniedPermissions, callback, allPermissions, tipMessage, 1)
                )
            }
            return
        }

        // Not permanently denied: only toasts are shown, and the two background permissions, when
        // denied alone, get messages that include the label.
        if (deniedPermissions.size == 1) {
            val permission = deniedPermissions[0]
            val label = getBackgroundPermissionLabel(context)

            if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
                Toaster.show(context.getString(2131886265, label))
                return
            }

            if ("android.permission.BODY_SENSORS_BACKGROUND".equals(permission)) {
                Toaster.show(context.getString(2131886266, label))
                return
            }
        }

        // Fallback for several denials or any other single permission; an empty label list gives
        // the generic message.
        val permissionLabelList = PermissionLabels.toPermissionLabels(context, deniedPermissions)
        if (permissionLabelList.isNotEmpty()) {
            Toaster.show(
                context.getString(
                    2131886275,
                    PermissionLabels.joinPermissionNames(context, permissionLabelList)
                )
            )
        } else {
            Toaster.show(context.getString(2131886276))
        }
    }

    override fun build(
        glide: Glide,
        lifecycle: HttpRequest,
        factory: PreferenceBinder,
        context: Context
    ): RequestManager {
        // Creates a fresh RequestManager from the supplied parts on every call; nothing is cached.
        return RequestManager(glide, lifecycle, factory, context)
    }

    override fun equals(other: Any?): Boolean {
        return if (kind != 7) {
            super.equals(other)
        } else {
            other == null || other === this
        }
    }

    override fun getElapsedRealtime(): Long {
        // Monotonic time since boot, counting deep sleep, so wall-clock changes do not affect it.
        return SystemClock.elapsedRealtime()
    }

    override fun hashCode(): Int {
        return if (kind != 7) {
            super.hashCode()
        } else {
            0
        }
    }

    override fun createComponent(r: ServiceLocator): Any {
        // kind 14 returns SdkAdapter(0) and kind 15 sets up the firelog transport before returning
        // CalendarItemStyle(0). Every other kind builds a ProviderService.
        return when (kind) {
            14 -> {
                val firebaseApp = r.get(AppInstance::class.java)
                SdkAdapter(0)
            }
            15 -> {
                val firebaseApp = r.get(AppInstance::class.java)
                synchronized(OverlayAdClickListener::class.java) {
                    // Both required properties are always set, so this check never fails
                    var missingFrameworks = 3
                    if (missingFrameworks != 3) {
                        val stringBuilder = StringBuilder()
                        if ((missingFrameworks and 1) == 0) {
                            stringBuilder.append(" enableFirelog")
                        }
                        if ((missingFrameworks and 2) == 0) {
                            stringBuilder.append(" firelogEventType")
                        }
                        throw IllegalStateException("Missing required properties:" + stringBuilder.toString())
                    }

                    val enableFirelog = FirelogConfig()
                    // The factory is created lazily, once, under the class lock, and reused by
                    // later calls; the nested lock is the same monitor, so re-entering it does not
                    // block.
                    synchronized(OverlayAdClickListener::class.java) {
                        if (OverlayAdClickListener.factory == null) {
                            OverlayAdClickListener.factory = FirelogFactory(0)
                        }

                        OverlayAdClickListener.factory!!.create(enableFirelog) as FirelogTransport
                    }
                }

                CalendarItemStyle(0)
            }
            else -> {
                // Dependencies are fetched from the locator in this order and passed to
                // ProviderService in the same order.
                val providerDependency = r.get(ProviderDependency::class.java)
                val componentDependency = r.get(ComponentDependency::class.java)
                val firebaseApp = r.get(AppInstance::class.java)
                ProviderService(providerDependency, componentDependency, firebaseApp)
            }
        }
    }

    override fun toString(): String {
        return if (kind != 7) {
            super.toString()
        } else {
            "null"
        }
    }

    companion object {
        @JvmField
        var sharedInstance: AppServiceRegistry? = null

        @JvmStatic
        fun getBackgroundPermissionLabel(context: Activity): String {
            // The package manager's background option label is only read on API 30 and up. Older
            // versions, or an empty label, fall back to a bundled string resource.
            val label = if (Build.VERSION.SDK_INT >= 30) {
                context.packageManager.backgroundPermissionOptionLabel.toString()
            } else {
                ""
            }

            return if (TextUtils.isEmpty(label)) {
                context.getString(2131886264)
            } else {
                label
            }
        }

        @JvmStatic
        fun toSafeDrawable(drawable: Drawable?): Drawable? {
            var result = drawable
            if (drawable != null) {
                if (drawable is SafeBitmapDrawable) {
                    return drawable
                }

                // Each layer is converted recursively and set back into the same LayerDrawable, so
                // the caller's instance is changed in place and returned.
                if (drawable is LayerDrawable) {
                    var layerDrawable = drawable
                    val numberOfLayers = drawable.numberOfLayers

                    for (i in 0 until numberOfLayers) {
                        val originalDrawable = drawable.getDrawable(i)
                        layerDrawable.setDrawable(i, toSafeDrawable(originalDrawable))
                    }
                    return layerDrawable
                }

                var bitmap: Bitmap? = null
                if (drawable is BitmapDrawable) {
                    bitmap = drawable.bitmap
                } else {
                    // Intrinsic sizes of -1 (no fixed size) or 0 clamp to 2. For example, a
                    // drawable reporting -1 by -1 is drawn into a 2x2 bitmap.
                    val width = Math.max(drawable.intrinsicWidth, 2)
                    val height = Math.max(drawable.intrinsicHeight, 2)
                    try {
                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)!!
                        val canvas = Canvas(bitmap)
                        // This overwrites the source drawable's bounds with the bitmap size before
                        // drawing.
                        drawable.setBounds(0, 0, canvas.width, canvas.height)
                        drawable.draw(canvas)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        bitmap = null
                    }
                }

                result = if (bitmap != null) {
                    SafeBitmapDrawable(bitmap)
                } else {
                    drawable
                }
            }
            return result
        }
    }
}
