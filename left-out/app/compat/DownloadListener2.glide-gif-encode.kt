// Glide internals inlined by R8 into DownloadListener2.encode (GifDrawableEncoder): reaching the GIF decoder's data buffer through GifDrawable's private state and writing it with ByteBufferUtil.
// Cannot compile: app.gif.*, app.result.ResultHolder stand for GifDrawable.GifState/GifFrameLoader/StandardGifDecoder internals, private in the real Glide on the classpath.
// Built class instead: encode() takes the drawable's read-only buffer via GifDrawable.getBuffer() and writes it with ByteBufferUtil.toFile().
// --- first commit, src/main/java/app/compat/DownloadListener2.kt lines 22-25 ---
import app.gif.FileWriter
import app.gif.GifBuffer
import app.gif.GifDecoderHolder
import app.gif.GifFrameState
// --- first commit, src/main/java/app/compat/DownloadListener2.kt lines 34-34 ---
import app.result.ResultHolder
// --- first commit, src/main/java/app/compat/DownloadListener2.kt lines 121-134 ---
    override fun encode(obj: Any?, file: File?, options: EncodeOptions?): Boolean {
        // The caller must pass a ResultHolder: a null obj throws NullPointerException from !! and
        // any other type throws ClassCastException, and the IOException catch below handles
        // neither.
        val resultHolder: ResultHolder = obj!! as ResultHolder
        // The held value is taken as a GifFrameState. Its state leads through the loader and the
        // decoder to the data buffer that is written below.
        val fileWriter = resultHolder.get() as GifFrameState
        return try {
            // A read-only view has its own position and limit, so writing it out does not move the
            // decoder's buffer.
            val buffer = ((fileWriter.state.loader as GifDecoderHolder).decoder as GifBuffer).data.asReadOnlyBuffer()
            // A null file throws NullPointerException from !! before anything is written, and that
            // is not caught here.
            FileWriter.toFile(buffer, file!!)
            // true is returned only after toFile has finished without throwing.
            true
        } catch (e: IOException) {
            Log.isLoggable("GifEncoder", 5)
            // An IOException from the write becomes a false result instead of propagating, so a
            // failed encode shows only in the return value.
            false
        }
    }
