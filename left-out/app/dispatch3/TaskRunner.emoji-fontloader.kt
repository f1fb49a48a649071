// EmojiCompat (androidx.emoji2) internals inlined by R8 into TaskRunner type 1: FontRequestEmojiCompatConfig's font fetch, typeface mmap and MetadataRepo creation.
// Cannot compile: FontRequestWorker, EmojiMetadataRepo and MetadataParser are obfuscated private emoji2 classes that exist nowhere on the classpath.
// Built class instead: type 1 does nothing (no code constructs it); EmojiCompat loads its own fonts.
// --- first commit, src/main/java/app/dispatch3/TaskRunner.kt lines 4-4 ---
import android.graphics.Typeface
// --- first commit, src/main/java/app/dispatch3/TaskRunner.kt lines 7-9 ---
import androidx.core.graphics.TypefaceCompatUtil
import androidx.core.os.TraceCompat
import androidx.core.provider.FontsContractCompat
// --- first commit, src/main/java/app/dispatch3/TaskRunner.kt lines 16-16 ---
import app.util2.MetadataParser
// --- first commit, src/main/java/app/dispatch3/TaskRunner.kt lines 29-31 ---
import emoji.EmojiMetadataRepo
import emoji.loader.FontRequestWorker
import java.nio.ByteBuffer
// --- first commit, src/main/java/app/dispatch3/TaskRunner.kt lines 141-199 ---
            1 -> {
                // For type 1, target is a FontRequestWorker that holds the lock, the callback, the
                // context and finish.
                val fontRequestEmojiCompatConfig = target as FontRequestWorker
                synchronized(fontRequestEmojiCompatConfig.lock) {
                    // A null callback means no one waits for the result, so no fetch is started.
                    if (fontRequestEmojiCompatConfig.callback == null) {
                        // This return leaves the whole method, so with no callback neither
                        // fetchFonts nor finish is called.
                        return
                    }
                }
                try {
                    // fetchFonts runs outside the lock. Anything it throws is caught below and
                    // reported through onError.
                    val result: FontsContractCompat.FontInfo = fontRequestEmojiCompatConfig.fetchFonts()
                    val resultCode = result.resultCode
                    // Code 2 only takes and drops the lock, and then fails like any other nonzero
                    // code.
                    if (resultCode == 2) {
                        // An unavailable font only briefly takes the lock.
                        synchronized(fontRequestEmojiCompatConfig.lock) {}
                    }
                    // Every nonzero code, 2 included, fails and is reported through the catch
                    // branch.
                    if (resultCode != 0) {
                        // For example, resultCode 1 throws "fetchFonts result is not OK. (1)", and
                        // the catch reports it through onError and calls finish.
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    var emojidata: EmojiMetadataRepo
                    // Each beginSection is closed by an endSection in a finally, keeping the trace
                    // balanced when building, mapping or parsing throws.
                    TraceCompat.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                    try {
                        // The typeface is built from the single fetched FontInfo, with no
                        // cancellation signal.
                        val typeface: Typeface? = FontsContractCompat.buildTypeface(
                                fontRequestEmojiCompatConfig.context, null, arrayOf(result)
                        )
                        // The same font's uri is memory-mapped with no cancellation signal, and
                        // the buffer feeds the metadata parser.
                        val buffer: ByteBuffer? = TypefaceCompatUtil.mmap(
                                fontRequestEmojiCompatConfig.context, null, result.uri
                        )
                        // The repo needs both the typeface and the mapped buffer; either missing
                        // fails the load.
                        if (buffer == null || typeface == null) {
                            // This throw is inside the try-finally, so the open trace section is
                            // closed before the catch reports the error.
                            throw RuntimeException("Unable to open file.")
                        }
                        TraceCompat.beginSection("EmojiCompat.MetadataRepo.create")
                        emojidata = try {
                            // The parsed metadata and the typeface together form the repo that is
                            // handed to onLoaded.
                            EmojiMetadataRepo(typeface, MetadataParser.parse(buffer))
                        } finally {
                            TraceCompat.endSection()
                        }
                    } finally {
                        TraceCompat.endSection()
                    }
                    synchronized(fontRequestEmojiCompatConfig.lock) {
                        // The callback is read again under the lock because it may have been
                        // cleared during the fetch; the safe call then skips it.
                        fontRequestEmojiCompatConfig.callback?.onLoaded(emojidata)
                    }
                    // finish runs after onLoaded. If onLoaded throws, the catch reports the error
                    // and calls finish instead.
                    fontRequestEmojiCompatConfig.finish()
                } catch (t: Throwable) {
                    // On failure, report the error and finish.
                    synchronized(fontRequestEmojiCompatConfig.lock) {
                        fontRequestEmojiCompatConfig.callback?.onError(t)
                    }
                    // The failure path also ends with finish, so every run that passed the
                    // callback check reaches finish.
                    fontRequestEmojiCompatConfig.finish()
                }
            }
