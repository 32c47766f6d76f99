package s2

import androidx.media3.extractor.text.SubtitleParser

/** Stands in for Media3 DefaultMediaSourceFactory (R8-merged name) as its subtitle extractors read it: [c] its private subtitle parser factory. */
class l(@JvmField val c: SubtitleParser.Factory)
