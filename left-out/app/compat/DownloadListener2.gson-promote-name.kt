// Gson internals inlined by R8 into DownloadListener2.promoteNameToValue: JsonTreeReader's stack push and JsonReader's private peeked-token swap (JsonReaderInternalAccess).
// Cannot compile: JsonReader.peeked/doPeek()/syntaxError() are private to Gson, and app.json.* stand for private Gson classes that exist nowhere on the classpath.
// Built class instead: promoteNameToValue(reader) calls JsonReaderInternalAccess.INSTANCE.promoteNameToValue(reader), Gson's own accessor.
// --- first commit, src/main/java/app/compat/DownloadListener2.kt lines 26-29 ---
import app.json.JsonStringValue
import app.json.reader.JsonReaderState
import app.json.reader.JsonTokens
import app.json.writer.JsonWriterAdapter
// --- first commit, src/main/java/app/compat/DownloadListener2.kt lines 254-278 ---
        @JvmStatic
        fun promoteNameToValue(reader: JsonReaderState) {
            // The tree reader pushes the entry's value and then its key, so the key is read next
            // as a string.
            if (reader is JsonWriterAdapter) {
                (reader as JsonWriterAdapter).expect(JsonTokens.NAME)
                // peekStack must hold an iterator over map entries, and next() takes the entry
                // whose key is promoted. An exhausted iterator throws NoSuchElementException.
                val entry = (reader.peekStack() as Iterator<*>).next() as Map.Entry<*, *>
                // The value is pushed first so it sits beneath the key and is read only after the
                // key has been consumed.
                reader.push(entry.value)
                // The key must be a String, or the cast throws ClassCastException. It is wrapped
                // so the next read returns it as a string value.
                reader.push(JsonStringValue(entry.key as String))
                // Returning here keeps the tree reader away from the peeked-token logic below,
                // which only the other reader kind has.
                return
            }
            // Swaps a peeked name token for its value counterpart so the next read returns the
            // name as a string.
            var token = reader.peeked
            // A peeked value of 0 means no token is cached yet, so doPeek computes one. Any other
            // value is used as already peeked.
            token = if (token == 0) reader.doPeek() else token
            // Only 13, 12 and 14 are accepted. For example, a peeked 13 is rewritten to 9 and is
            // then consumed by the next read.
            if (token == 13) {
                reader.peeked = 9
            } else if (token == 12) {
                reader.peeked = 8
            } else if (token == 14) {
                reader.peeked = 10
            } else {
                // Any other token throws the reader's own syntax error, with "a name" as the
                // expected element, and peeked is left unchanged.
                throw reader.syntaxError("a name")
            }
        }
