/*
 * Declares one unseekable unknown-text track, keeping the old MIME type as codecs, and skips all
 * input.
 */
package F2

import androidx.media3.common.Format
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.PositionHolder
import androidx.media3.extractor.SeekMap

/** Stands in for Media3 DefaultMediaSourceFactory's private UnknownSubtitlesExtractor (R8-merged name): a text track of [format] with no samples. */
class a_2(private val format: Format) : Extractor {
    override fun sniff(input: ExtractorInput) = true

    override fun init(output: ExtractorOutput) {
        output.track(0, 3).format(format.buildUpon().setSampleMimeType("text/x-unknown").setCodecs(format.sampleMimeType).build())
        output.endTracks()
        output.seekMap(SeekMap.Unseekable(androidx.media3.common.C.TIME_UNSET))
    }

    override fun read(input: ExtractorInput, seekPosition: PositionHolder): Int =
        if (input.skip(Int.MAX_VALUE) == androidx.media3.common.C.RESULT_END_OF_INPUT) Extractor.RESULT_END_OF_INPUT else Extractor.RESULT_CONTINUE

    override fun seek(position: Long, timeUs: Long) {}

    override fun release() {}
}
