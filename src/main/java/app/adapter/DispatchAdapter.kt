/*
 * Routes many unrelated callback interfaces and helper calls through one object that holds a
 * single `target` and an integer `kind`. Each constructor fixes that pair, and each method casts
 * `target` to the type it needs, so calling a method on an adapter built around a different target
 * fails with a ClassCastException. `execute`, `onResponse`, `onFailure` and `attachCompleter`
 * branch on `kind`; the other methods ignore it. The stream helpers all read from `target` as an
 * InputStream. `getInstance` is the only method that changes `target`, and only when it is null.
 */
package app.adapter

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import app.about.HostProbeLambda
import app.bookmark.CategoryClickListener
import app.browser.LambdaDispatcher
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource
import com.google.android.material.internal.CollapsingTextHelper
import android.content.res.Resources
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.core.util.Preconditions
import androidx.profileinstaller.ProfileInstallReceiver
import app.util2.StatusBarUtils
import app.browser.BrowserActionFunction
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import androidx.concurrent.futures.CallbackToFutureAdapter
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.Serializable
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import eventstore.CursorReaders
import eventstore.EventStore
import eventstore.SqliteEventStore
import scheduling.PendingEventScheduler
import uploader.EncodingException
import uploader.JsonEncoderConfig
import uploader.JsonValueWriter
import uploader.LogResponse
import uploader.UploadBackend
import uploader.UploadRequest
import uploader.UploadResponse as OverlayFragment
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.MutableStateFlow
import me.toptas.fancyshowcase.FancyShowCaseView
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import androidx.profileinstaller.ProfileInstaller
import app.showcase.focus.ShowcaseAndroidProperties
import app.ui.ClickListener
import app.showcase.FocusShape

// Each call is handled according to [kind]; [target] holds the object the call works on.
class DispatchAdapter(
    @JvmField var target: Any?,
    @JvmField val kind: Int
) : ProfileInstaller.DiagnosticsCallback, CategoryClickListener, CallbackToFutureAdapter.Resolver<Any?>,
    Callback, ClickListener {

    /**
     * Kind 19 keeps the showcase properties as target; the `device` argument is not stored.
     */
    internal constructor(androidProps: ShowcaseAndroidProperties, device: HostProbeLambda) : this(androidProps, 19)
    /**
     * Kind 20 keeps the view that `getScaledHeight` and `getScaledWidth` measure.
     */
    constructor(view: View) : this(view, 20)
    /**
     * Kind 21 keeps the "PrefShowCaseView" preferences, opened with mode 0 (private to the app).
     */
    constructor(context: Activity) : this(
        context.applicationContext.getSharedPreferences("PrefShowCaseView", 0),
        21
    )

    /**
     * Kinds 26 and 28 get no target, other kinds a plain marker object. The Byte parameter only
     * tells this constructor apart from the one taking an Int.
     */
    constructor(kind: Int, b: Byte) : this(
        when (kind) {
            // A null target here is later filled by `getInstance` on its first non-5 call.
            26, 28 -> null
            else -> Any()
        },
        kind
    )

    /**
     * Kind 13 starts every table version at zero in an array of `tableCount` slots, which
     * `incrementTableVersions` updates by index.
     */
    constructor(tableCount: Int) : this(MutableStateFlow(IntArray(tableCount)), 13)
    constructor(openHelper: SQLiteOpenHelper) : this(openHelper, 17)

    override fun onDiagnosticReceived(code: Int, data: Any?) {}

    override fun onResultReceived(resultCode: Int, result: Any?) {
        // For codes 6 to 8 a non-null result that is not a Throwable makes this cast throw before
        // the code reaches the receiver; other codes go straight to the receiver.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            // These result codes carry the failure as a Throwable
            val error = result as Throwable?
        }
        (target as ProfileInstallReceiver).setResultCode(resultCode)
    }

    /**
     * A null bitmap resource gives null; otherwise the bitmap is wrapped lazily against the target
     * Resources, so no drawable exists until the resource is read.
     */
    fun wrapResources(
        destination: Resource<Bitmap>?,
        variable: Options
    ): Resource<BitmapDrawable>? =
        if (destination == null) null else LazyBitmapDrawableResource.obtain((target as Resources), destination)

    override fun onCategorySelected(category: BookMarkCategoryEntity) {
        (target as LambdaDispatcher).invoke(category)
    }

    /**
     * Returns the helper's writable database, which the helper opens or creates on first access.
     */
    fun openFile(fileName: String): SQLiteDatabase =
        (target as SQLiteOpenHelper).writableDatabase

    /**
     * Kind 22 prunes old events and returns the deleted row count; every other kind reschedules
     * pending work and returns null.
     */
    fun execute(): Any? = when (kind) {
        22 -> {
            val eventStore = (target as EventStore) as SqliteEventStore
            // The cutoff is now minus the maximum event age, e.g. time 10000 with a 3000 ms age
            // limit deletes rows stamped before 7000.
            val cutoff = eventStore.clock.getTime() - eventStore.config.maxEventAgeMs
            val db = eventStore.getDatabase()
            db.beginTransaction()
            // Marking the transaction successful before `endTransaction` commits the delete; if
            // `delete` throws, the finally block ends the transaction without that mark and it
            // rolls back.
            try {
                val deleted = db.delete("events", "timestamp_ms < ?", arrayOf(cutoff.toString()))
                db.setTransactionSuccessful()
                deleted
            } finally {
                db.endTransaction()
            }
        }

        else -> {
            // Finds each transport context that still has at least one event, and the DISTINCT
            // keeps a context with many events from being scheduled more than once.
            val scheduler = target as PendingEventScheduler
            val db = (scheduler.eventStore as SqliteEventStore).getDatabase()
            db.beginTransaction()
            val contexts = try {
                val dbQuery = SqliteEventStore.tryWithCursor(
                    db.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf<String>()
                    ),
                    CursorReaders.TRANSPORT_CONTEXTS
                )
                db.setTransactionSuccessful()
                dbQuery
            } finally {
                db.endTransaction()
            }
            // Scheduling runs only after the read transaction has ended, so the database is not
            // held while work is queued; each context is scheduled with attempt 1 and false.
            for (context in contexts as List<transport.TransportContext>) {
                scheduler.workScheduler.schedule(context, 1, false)
            }
            null
        }
    }

    fun getScaledHeight(): Int {
        val view = target as View
        // The result is truncated toward zero, e.g. scaleY 0.5 and height 101 give 50.
        return (view.scaleY * view.height).toInt()
    }

    @Throws(IOException::class)
    fun skipBytes(n: Long): Long {
        var n2 = n
        return when {
            // A zero or negative request returns 0 without touching the stream.
            n2 <= 0 -> 0L
            else -> {
                val stream = target as InputStream
                while (n2 > 0) {
                    val skipped = stream.skip(n2)
                    // `skip` may return 0 before the end of the stream, so a single `read` tells
                    // end-of-stream (-1) apart from a stall and counts one byte when data remains;
                    // e.g. n=10 with skips of 4 then 0 followed by a successful read leaves n2 at
                    // 5.
                    if (skipped > 0) {
                        n2 -= skipped
                    } else if (stream.read() == -1) break else n2--
                }
                n - n2
            }
        }
    }

    /**
     * Big-endian: the first byte is the high one, so bytes 0x01 then 0x02 give 258.
     */
    @Throws(IOException::class)
    fun readUnsignedShort(): Int =
        readShort().toInt() shl 8 or readShort().toInt()

    fun onError(error: Throwable) {
        // The error is only logged at debug level; it is not rethrown or passed on.
        Log.d("ObserverToConsumerAdapter", "onError", error)
    }

    fun incrementTableVersions(tableIds: Set<Int>) {
        // An empty set returns before any new array is published, so collectors see no emission.
        if (tableIds.isEmpty()) return
        val flow = target as MutableStateFlow<IntArray>
        // Compare-and-set loop: a fresh array is built from the value just read and published only
        // if no other thread replaced it meanwhile; otherwise it retries. E.g. [0,3,1] with ids
        // {1,2} becomes [0,4,2], and ids outside the array's range are ignored.
        while (true) {
            val current = flow.value
            val next = IntArray(current.size) { index ->
                val shouldIncrement = tableIds.contains(index)
                current[index] + (if (shouldIncrement) 1 else 0)
            }
            if (flow.compareAndSet(current, next)) break
        }
    }

    @Throws(IOException::class)
    fun readFully(byteCount: Int, buffer: ByteArray): Int {
        var totalRead = 0
        var lastRead = 0
        while (totalRead < byteCount) {
            lastRead = (target as InputStream).read(buffer, totalRead, byteCount - totalRead)
            if (lastRead == -1) break
            totalRead += lastRead
        }
        if (totalRead == 0 && lastRead == -1) throw java.io.EOFException()
        return totalRead
    }

    fun getScaledWidth(): Int {
        val view = target as View
        // Truncated the same way as the height, using scaleX and width.
        return (view.scaleX * view.width).toInt()
    }

    @Throws(IOException::class)
    fun sendRequest(input: Any?): OverlayFragment {
        val request = input as UploadRequest
        val backend = target as UploadBackend

        val url = request.url
        // The message is built but never logged
        StringBuilder("Making request to: ").append(url)

        // Opening the connection does not connect yet; the connection is made when the output
        // stream is first requested below.
        val httpURLConnection = url.openConnection() as HttpURLConnection
        httpURLConnection.connectTimeout = 30000
        httpURLConnection.readTimeout = backend.readTimeout
        httpURLConnection.doOutput = true
        // Redirects are not followed, so 301, 302 and 307 come back to the caller with their
        // Location header.
        httpURLConnection.instanceFollowRedirects = false
        httpURLConnection.requestMethod = "POST"
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/2.3.3 android/")
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
        httpURLConnection.setRequestProperty("Content-Type", "application/json")
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }

        try {
            // The JSON writer is flushed inside the gzip block, so all buffered text reaches the
            // gzip stream before closing it writes the gzip trailer and then closes the connection
            // stream.
            httpURLConnection.outputStream.use { os ->
                GZIPOutputStream(os).use { gzipOS ->
                    val writer = BufferedWriter(OutputStreamWriter(gzipOS))
                    val encoderConfig = backend.encoderHolder.config as JsonEncoderConfig
                    val valueWriter = JsonValueWriter(
                        writer,
                        encoderConfig.objectEncoders,
                        encoderConfig.valueEncoders,
                        encoderConfig.fallbackEncoder,
                        encoderConfig.ignoreNullValues
                    )
                    valueWriter.add(request.payload)
                    valueWriter.finish()
                    valueWriter.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            // Network unavailable or connection refused
            return OverlayFragment(500, null, 0L)
        } catch (e: UnknownHostException) {
            // Host not found (DNS resolution failed)
            return OverlayFragment(500, null, 0L)
        } catch (e: EncodingException) {
            return OverlayFragment(400, null, 0L)
        } catch (e: IOException) {
            // Catch-all for other IO issues (timeout, connection reset, etc.)
            return OverlayFragment(400, null, 0L)
        }

        // Reading the status completes the request after the body has been sent.
        val responseCode = httpURLConnection.getResponseCode()
        httpURLConnection.getHeaderField("Content-Type")

        httpURLConnection.getHeaderField("Content-Encoding")

        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode == 200) {
                // A 200 body is gunzipped only when the server labels it gzip, then parsed for the
                // next-request delay; any other non-redirect code returns a zero delay.
                return httpURLConnection.inputStream.use { inputStream ->
                    val responseStream =
                        if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding")) {
                            GZIPInputStream(inputStream)
                        } else {
                            inputStream
                        }
                    responseStream.use {
                        val nextRequestMillis =
                            LogResponse.parse(BufferedReader(InputStreamReader(responseStream))).nextRequestMillis
                        OverlayFragment(responseCode, null, nextRequestMillis)
                    }
                }
            }
            return OverlayFragment(responseCode, null, 0L)
        }
        return OverlayFragment(
            responseCode,
            URL(httpURLConnection.getHeaderField("Location")),
            0L
        )
    }

    /**
     * Kind 11 decodes the body for an API request; every other kind resumes a suspended caller
     * with whether the HTTP status was successful.
     */
    override fun onResponse(
        call: Call,
        response: Response
    ) {
        when (kind) {
            11 -> {
                val _apiRequest =
                    target as app.dns.ApiRequest
                try {
                    if (!response.isSuccessful) {
                        // A failing status or a missing body is thrown here so that the catch
                        // below reports it the same way as a decoding error.
                        throw IOException("Unexpected code ${response.code}")
                    }

                    val responseString = response.body?.string()
                        ?: throw IOException("Response body is null")

                    // Parse JSON response
                    val responseType =
                        kotlinx.serialization.serializer(_apiRequest.serializerType)
                    val parsedResponse =
                        _apiRequest.json.decodeFromString(responseType, responseString)

                    // Call success callback on main thread
                    val successRunnable = BrowserActionFunction(
                        5,
                        _apiRequest,
                        parsedResponse
                    )
                    // OkHttp calls this method on a background thread, so both the success and the
                    // error callbacks are posted to the main looper.
                    android.os.Handler(android.os.Looper.getMainLooper())
                        .post { successRunnable.invoke() }
                } catch (e: Exception) {
                    // Handle parsing/processing errors
                    val errorRunnable = BrowserActionFunction(
                        6,
                        _apiRequest,
                        e
                    )
                    android.os.Handler(android.os.Looper.getMainLooper())
                        .post { errorRunnable.invoke() }
                }
            }

            else -> {
                // Every status resumes with success(true) or success(false), never an exception,
                // and the response is closed afterwards to release the connection.
                if (response.isSuccessful) {
                    (target as Continuation<Boolean>).resumeWith(Result.success(true))
                } else {
                    (target as Continuation<Boolean>).resumeWith(Result.success(false))
                }
                response.close()
            }
        }
    }

    override fun onFailure(
        call: Call,
        e: IOException
    ) {
        when (kind) {
            // For kind 11 the optional failure callback runs directly on OkHttp's callback thread
            // rather than the main thread; other kinds resume with false so the suspended caller
            // sees no exception.
            11 -> {
                val _apiRequest =
                    target as app.dns.ApiRequest
                // Handle network errors
                _apiRequest.onFailure?.invoke(e)
            }

            else -> {
                (target as Continuation<Boolean>).resumeWith(Result.success(false))
            }
        }
    }

    @Throws(IOException::class)
    fun readShort(): Short =
        (target as InputStream).read().toShort().takeIf { it.toInt() != -1 }
            ?: throw java.io.EOFException()

    /**
     * Forwards the value unchanged to the target consumer.
     */
    fun accept2(value: Any?) {
        (target as Consumer<Any?>).accept(value)
    }

    override fun onBind(view: View) {
        // Copies the showcase's title settings onto the bound layout: style first, then size only
        // when it is not -1, gravity on the container, a status-bar-height top margin when system
        // windows are fitted, and the text last.
        val fancyShowCaseView = view.findViewById<View>(R.id.tv_title) as TextView
        val layout_container =
            view.findViewById<RelativeLayout>(R.id.layout_container)
        val fancyShowCaseView1 = target as FancyShowCaseView
        fancyShowCaseView.setTextAppearance(fancyShowCaseView1.w.titleStyle)
        if (fancyShowCaseView1.w.titleSize != -1) {
            fancyShowCaseView.setTextSize(
                fancyShowCaseView1.w.titleSizeUnit,
                fancyShowCaseView1.w.titleSize.toFloat()
            )
        }
        layout_container.gravity = fancyShowCaseView1.w.titleGravity
        if (fancyShowCaseView1.w.fitSystemWindows) {
            (fancyShowCaseView.layoutParams as RelativeLayout.LayoutParams).setMargins(
                0,
                StatusBarUtils.getStatusBarHeight(fancyShowCaseView1.context),
                0,
                0
            )
        }
        fancyShowCaseView.setText(fancyShowCaseView1.w.title)
        // Placing the title beside the focus area needs the library's private focus geometry.
    }


    /**
     * CameraX keeps the futures' completer fields package-private: the completer is handed to the
     * target, which may take it only once.
     */
    override fun attachCompleter(callback: CallbackToFutureAdapter.Completer<Any?>): Any? = when (kind) {
        // Both branches hand the completer to the target consumer; only the returned description
        // differs, naming the target for kind 6 and this adapter otherwise.
        6 -> {
            (target as Consumer<Any?>).accept(callback)
            "FutureChain[$target]"
        }

        else -> {
            (target as Consumer<Any?>).accept(callback)
            "ListFuture[$this]"
        }
    }

    /** Kind 5 asks for the shared instance (this adapter); others get one made on first use and kept in target. */
    fun getInstance(type: Int): Any =
        if (type == 5) {
            // An existing target is returned as it is, e.g. the marker object set for kinds other
            // than 26 and 28.
            this
        } else {
            if (target == null) target = Any()
            target!!
        }

    fun applyTypeface(typeface: Typeface) {
        // The helper recalculates its measurements when the typeface changes.
        (target as CollapsingTextHelper).setCollapsedTypeface(typeface)
    }
}
