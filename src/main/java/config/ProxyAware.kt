/*
 * Lets each implementation feed a MediaExtractor or MediaMetadataRetriever from a source object of
 * its own type. Setting up the extractor may throw IOException.
 */
package config

import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import java.io.IOException

// Points a media extractor or metadata retriever at a source of the kind its implementation reads.
interface ProxyAware {
    @Throws(IOException::class)
    fun initializeExtractor(extractor: MediaExtractor?, source: Any?)

    fun initializeRetriever(retriever: MediaMetadataRetriever?, source: Any?)
}
