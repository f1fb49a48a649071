// okio internals inlined by R8 into DownloadListener2's ByteString helpers: the Base64 table load, hex digit decoding, the cached utf8 field (v), the EMPTY instance (w) and the range check.
// Cannot compile: ByteString.v/.w are R8's names for private okio members, and app.codec.Base64Table/HexCodec/Checks stand for okio-internal classes that exist nowhere on the classpath.
// Built class instead: the helpers build ByteStrings with okio's public toByteString() and decode hex digits with Character.digit().
// --- first commit, src/main/java/app/compat/DownloadListener2.kt lines 13-13 ---
import app.codec.Base64Table
// --- first commit, src/main/java/app/compat/DownloadListener2.kt lines 15-16 ---
import app.codec.Checks
import app.codec.HexCodec
// --- first commit, src/main/java/app/compat/DownloadListener2.kt lines 141-141 ---
            Base64Table.alphabet
// --- first commit, src/main/java/app/compat/DownloadListener2.kt lines 228-228 ---
                    bytes[index] = ((HexCodec.digitValue(str[pos]) shl 4) + HexCodec.digitValue(str[pos + 1])).toByte()
// --- first commit, src/main/java/app/compat/DownloadListener2.kt lines 235-252 ---
        @JvmStatic
        fun encodeUtf8(str: String): ByteString {
            val s = str
            // The whole string is encoded as UTF-8 into a new array that no caller has seen.
            val bytes = s.toByteArray(kotlin.text.Charsets.UTF_8)
            // The array was created just above and is not returned, so the new ByteString is the
            // only holder of it.
            val byteString = ByteString(bytes)
            // The source string is kept in v next to the bytes encoded from it, so both forms
            // describe the same content.
            byteString.v = s
            return byteString
        }

        /**
         * toByteString always covers the whole array: offset is fixed at 0 and length at
         * bytes.size.
         */
        @JvmStatic
        fun toByteString(bytes: ByteArray): ByteString {
            val shared = ByteString.w
            val offset = 0
            val length = bytes.size
            // The range is checked as Longs against the array size. For a 5-byte array the call is
            // checkRange(5, 0, 5), a range that always fits.
            Checks.checkRange(bytes.size.toLong(), offset.toLong(), length.toLong())
            // A copy is taken, so later changes to the caller's array do not reach the ByteString.
            return ByteString(bytes.copyOfRange(offset, length + offset))
        }
