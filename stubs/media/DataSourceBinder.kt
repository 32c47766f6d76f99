package media

import android.media.MediaExtractor
import android.media.MediaMetadataRetriever

/** Stands in for Glide's package-private VideoDecoder.MediaInitializer: points a retriever or extractor at a source. */
interface DataSourceBinder {
    fun setRetrieverSource(retriever: MediaMetadataRetriever, source: Any?)

    fun setExtractorSource(extractor: MediaExtractor, source: Any?)
}
