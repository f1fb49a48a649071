package app.about

import app.apk.BookmarkElementHandler
import app.apk.ConsumerAdapter
import app.apk.PredicateAdapter
import app.browser.SettingsEventCollector
import app.download.bridge.CharsetDetection
import app.html.HtmlCharsetStream
import app.html.HtmlDocument
import app.html.HtmlParseException
import app.html.HtmlParser
import app.html.HtmlParserChecks
import app.html.HtmlParserConfig
import app.network.JsonConfigLambda
import app.overview.CategoryIdFlow
import app.util2.FileNameUtils
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.telrilix.securebrowser.model.BookMarkEntity
import config.DocumentPicker
import kotlinx.coroutines.flow.flow
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.zip.GZIPInputStream

class BookMarkHtmlImporter(
    private val fragment: BookMarkFragment,
    private val filePath: String
) {
    suspend fun importBookmarks() {
        val categoryMap = mutableMapOf<String?, MutableList<BookMarkEntity>>()
        val file = File(filePath)
        val baseUriStr = file.absolutePath
        val charset = HtmlParserConfig.defaultCharset
        val htmlParse = HtmlParser()
        val picker = DocumentPicker(htmlParse)
        val parser = picker.parser
        var stream: InputStream = FileInputStream(file)
        val fileName = FileNameUtils.normalize(file.name)
        // A name ending in .gz or .z whose bytes lack the gzip header is read as plain text.
        if (fileName.endsWith(".gz") || fileName.endsWith(".z")) {
            // Check the gzip magic bytes before deciding how to reopen the file
            val isGz: Boolean
            try {
                // The && means the second byte is read only if the first is 31. The pair 31, 139
                // is the gzip header.
                isGz = stream.read() == 31 && stream.read() == 139
            } finally {
                stream.close()
            }
            stream = if (isGz) {
                GZIPInputStream(FileInputStream(file))
            } else {
                FileInputStream(file)
            }
        }
        val limit = HtmlCharsetStream.markLimit
        val charsetStream = stream as? HtmlCharsetStream ?: HtmlCharsetStream(stream, 0)
        var charsetName: String
        var charsetDetection: CharsetDetection? = null
        try {
            // The 32768-byte mark covers the 5119-byte sniff, so reset can rewind to the start.
            charsetStream.mark(32768)
            val maxBytes = 5119
            val bufArray = ByteArray(maxBytes)
            val baos = ByteArrayOutputStream(maxBytes)
            var remaining = maxBytes
            while (true) {
                // len never exceeds remaining. Example: reads of 4000 and then 1119 stop at
                // exactly 5119 bytes. End of file stops the loop earlier with fewer bytes.
                val len = Math.min(remaining, maxBytes)
                val read = charsetStream.read(bufArray, 0, len)
                if (read == -1) break
                if (read >= remaining) {
                    baos.write(bufArray, 0, remaining)
                    break
                }
                remaining -= read
                baos.write(bufArray, 0, read)
            }
            val byteBuffer = ByteBuffer.wrap(baos.toByteArray())
            charsetStream.read()
            // This rewinds to the mark, so the parser also sees the sniffed bytes.
            charsetStream.reset()

            val detection = HtmlParserConfig.detect(byteBuffer)
            // If no charset is detected, UTF-8 is used.
            charsetName = detection?.charsetName ?: "UTF-8"
            charsetDetection = detection
        } catch (e: Throwable) {
            charsetStream.close()
            throw e
        }
        var doc: HtmlDocument
        try {
            HtmlParserChecks.check(
                charsetName,
                "Must set charset arg to character set of file to parse. Set to null to attempt to detect from HTML"
            )
            val reader = BufferedReader(
                InputStreamReader(charsetStream, Charset.forName(charsetName)),
                32768
            )
            reader.use { reader2 ->
                if (charsetDetection != null && charsetDetection.skipBom) {
                    val skipBomChars = reader2.skip(1L)
                    HtmlParserChecks.verify(skipBomChars == 1L)
                }
                doc = try {
                    parser.parse(reader2, baseUriStr, picker)
                } catch (e: HtmlParseException) {
                    // Parse errors are rethrown as their underlying cause.
                    throw e.cause as IOException
                }
                val outChar = if (charsetName == HtmlParserConfig.defaultCharsetName) charset else Charset.forName(charsetName)
                doc.outputSettings.charset = outChar
                // If the chosen charset cannot encode, output falls back to the default charset.
                if (!outChar.canEncode()) {
                    doc.setCharset(charset)
                }
            }
        } catch (e: Throwable) {
            charsetStream.close()
            throw e
        }
        charsetStream.close()
        val elements = doc.root().children()
        val allBookmarks = ArrayList<BookMarkEntity>()
        // The handler fills allBookmarks and categoryMap from the top-level elements that pass the
        // filter.
        elements.stream().filter(PredicateAdapter(0, JsonConfigLambda(19))).forEach(
            ConsumerAdapter(
                BookmarkElementHandler(allBookmarks, categoryMap, 0),
                0
            )
        )
        categoryMap.size
        allBookmarks.size
        val rootBookmarks = allBookmarks.filter { it.categoryNameBookMarkList == null }
        // Bookmarks with no categoryNameBookMarkList go under the null key, replacing any list
        // already stored there.
        categoryMap[null] = ArrayList(rootBookmarks)
        categoryMap.size
        for ((categoryName, bookmarks) in categoryMap) {
            bookmarks.size
            // The null key moves bookmarks without a category. Every other name gets a new
            // category entity, whose id flow is collected together with that name's bookmarks.
            if (categoryName == null) {
                fragment.moveBookmarks(bookmarks, null)
            } else {
                val category = BookMarkCategoryEntity(
                    name = categoryName,
                    time = System.currentTimeMillis()
                )
                val flow = flow {
                    CategoryIdFlow(category, fragment.viewModel).invoke(this)
                }
                flow.collect(SettingsEventCollector(fragment, bookmarks, 1))
            }
        }
    }
}
