/*
 * Keeps the Matroska extractor's parse state in public fields, with simplified read, write and
 * check helpers for its element handlers.
 */
package matroska

import android.util.SparseArray
import androidx.media3.common.util.LongArray
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.TrackOutput
import androidx.media3.common.ParserException

/**
 * Stands in for the state of media3's Matroska extractor (androidx.media3.extractor.mkv.MatroskaExtractor,
 * whose fields are private): the block, track-entry, seek and cue state its element handlers read and write.
 */
class MkvParser {
    lateinit var output: ExtractorOutput
    val tracks = SparseArray<MkvTrack>()
    val scratch = ParsableByteArray(4)
    val varintReader = VarintReader()
    val blockAdditionalData = ParsableByteArray()
    val seekEntryIdBytes = ParsableByteArray(4)
    lateinit var currentTrack: MkvTrack
    var blockState = 0
    var blockTrackNumber = 0
    var blockTrackNumberLength = 0
    var blockDurationUs = 0L
    var blockSampleCount = 0
    var blockSampleSizes: IntArray? = null
    var blockSampleIndex = 0
    var blockTimeUs = 0L
    var blockFlags = 0
    var blockAdditionalId = 0
    var blockHasReferenceBlock = false
    var blockPadding = 0L
    var clusterTimecodeUs = 0L
    var timecodeScale = 1000000L
    var durationUs = -9223372036854775807L
    var seekEntryId = -1
    var seekEntryPosition = -1L
    var seenClusterPosition = false
    var segmentContentPosition = -1L
    var segmentContentSize = -1L
    var cueTimesUs = LongArray()
    var cueClusterPositions = LongArray()
    var seekMapSent = false
    var cuesSeekEnabled = false
    var cuesContentPosition = -1L
    var seekForCues = false

    /**
     * No check here; media3 throws a ParserException before the scale is set, and starts it unset
     * rather than at 1000000.
     */
    fun scaleTimecodeToUs(timecode: Long): Long = Util.scaleLargeTimestamp(timecode, timecodeScale, 1000)

    /** Reads from [input] until [scratch] holds [length] bytes. */
    fun readScratch(input: ExtractorInput, length: Int) {
        if (scratch.limit() >= length) return
        if (scratch.capacity() < length) scratch.ensureCapacity(maxOf(scratch.capacity() * 2, length))
        input.readFully(scratch.data, scratch.limit(), length - scratch.limit())
        scratch.setLimit(length)
    }

    /** Passes [size] bytes of a sample to the track's output; the bytes written. */
    fun writeSampleData(input: ExtractorInput, track: MkvTrack, size: Int, isBlockGroup: Boolean): Int {
        var written = 0
        // Bytes pass unchanged; media3 also writes stripped header and encryption bytes and
        // rewrites NAL unit lengths.
        while (written < size) written += track.output!!.sampleData(input, size - written, false)
        return written
    }

    fun commitSample(track: MkvTrack, timeUs: Long, flags: Int, size: Int, offset: Int) {
        // media3 also handles subtitle samples and block additional data before this.
        track.output!!.sampleMetadata(timeUs, flags, size, offset, track.cryptoData)
    }

    fun assertInTrackEntry(id: Int) {
        if (!::currentTrack.isInitialized) throw ParserException.createForMalformedContainer("Element $id must be in a TrackEntry", null)
    }

    /** The cue lists always exist here, so any cue element is accepted. */
    fun assertInCues(id: Int) = Unit
}

/** Stands in for media3's Matroska track entry (MatroskaExtractor.Track): what the element handlers set. */
class MkvTrack {
    var output: TrackOutput? = null
    var codecId: String? = null
    var number = 0
    var type = 0
    var defaultSampleDurationNs = 0
    var maxBlockAdditionId = 0
    var blockAddIdType = 0
    var dolbyVisionConfigBytes: ByteArray? = null
    var sampleStrippedBytes: ByteArray? = null
    var cryptoData: TrackOutput.CryptoData? = null
    var codecPrivate: ByteArray? = null
    var hasContentEncryption = false
    var width = -1
    var height = -1
    var bitsPerChannel = -1
    var displayWidth = -1
    var displayHeight = -1
    var displayUnit = 0
    var projectionType = -1
    var projectionPoseYaw = 0f
    var projectionPosePitch = 0f
    var projectionPoseRoll = 0f
    var projectionData: ByteArray? = null
    var stereoMode = -1
    var hasColorInfo = false
    var colorSpace = -1
    var colorTransfer = -1
    var colorRange = -1
    var maxContentLuminance = 1000
    var maxFrameAverageLuminance = 200
    var primaryRChromaticityX = -1f
    var primaryRChromaticityY = -1f
    var primaryGChromaticityX = -1f
    var primaryGChromaticityY = -1f
    var primaryBChromaticityX = -1f
    var primaryBChromaticityY = -1f
    var whitePointChromaticityX = -1f
    var whitePointChromaticityY = -1f
    var maxMasteringLuminance = -1f
    var minMasteringLuminance = -1f
    var channelCount = 1
    var audioBitDepth = -1
    var sampleRate = 8000
    var codecDelayNs = 0L
    var seekPreRollNs = 0L
    var flagDefault = true
    var flagForced = false
    var language: String? = "eng"
}

/** Stands in for media3's EBML varint reader (androidx.media3.extractor.mkv.VarintReader, package-private). */
class VarintReader {
    private val buffer = ByteArray(8)

    /** The length in bytes of the last varint read. */
    var lastLength = 0
        private set

    fun readUnsignedVarint(input: ExtractorInput, allowEndOfInput: Boolean, removeLengthMask: Boolean, maximumAllowedLength: Int): Long {
        if (!input.readFully(buffer, 0, 1, allowEndOfInput)) return -1L
        val first = buffer[0].toInt() and 0xff
        // A zero first byte gives -2 here, where media3's reader throws an IllegalStateException.
        val length = (0 until 8).firstOrNull { first and (0x80 shr it) != 0 }?.plus(1) ?: return -2L
        if (length > maximumAllowedLength) return -2L
        if (length > 1) input.readFully(buffer, 1, length - 1)
        lastLength = length
        var value = (if (removeLengthMask) first and (0x80 shr (length - 1)).inv() else first).toLong()
        for (i in 1 until length) value = (value shl 8) or (buffer[i].toLong() and 0xff)
        return value
    }
}
