/*
 * Turns create-attachment responses into Attachment values, and bundles a byte-level binary search
 * with several service-interface overrides. The companion holds the pure functions: binarySearch
 * looks up dot-joined labels in a sorted newline-separated byte list, and toAttachment fills every
 * field from a possibly null response. The instance methods mapFrom and toAttachment cast an
 * untyped response and hand it to that companion extension. Codec lookups pass straight through to
 * MediaCodecList, and module versions to ModuleLoader. The class keeps no fields, so its instances
 * share no state.
 */
package repository

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import callbacks.BatchWriteCallback
import codec.CodecListProvider
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.provider.repository.models.CreateAttachmentResponse
import com.google.gson.internal.ObjectConstructor
import extensions.orFalse
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import keys.CacheKeyUpdater
import modules.ModuleLoader
import modules.VersionProvider
import monitoring.NameProvider
import storage.BatchId
import storage.BatchStorage
import supply.InstanceSupplier
import telemetry.DatadogContext
import values.ValueSink

class AttachmentMapper :
    ObjectConstructor<Any>,
    ValueSink,
    BatchStorage,
    CodecListProvider,
    NameProvider,
    CacheKeyUpdater,
    InstanceSupplier,
    VersionProvider {

    companion object {

        // Binary search over newline-separated entries, matching the labels joined by dots from labelIndex on.
        @JvmStatic
        fun binarySearch(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // low and high are byte offsets bounding the range still to search, high exclusive.
            var low = 0
            var high = bytes.size
            while (low < high) {
                // Steps back from the midpoint to the previous newline, so the probe always begins
                // at the start of a whole entry; if no newline is found, the entry starts at byte
                // 0.
                var lineBreak = (low + high) / 2
                while (lineBreak > -1 && bytes[lineBreak] != '\n'.code.toByte()) {
                    lineBreak--
                }
                val start = lineBreak + 1
                var end = start + 1
                // Requires every entry, including the last, to end in a newline; otherwise this
                // scan runs past the array.
                while (bytes[end] != '\n'.code.toByte()) {
                    end++
                }
                val length = end - start

                // Walks the labels from labelIndex on, putting a dot between labels, and stops at
                // the first differing byte, at the end of the entry, or at the end of the last
                // label.
                var currentLabel = labelIndex
                var expectDot = false
                var labelByteIndex = 0
                var byteIndex = 0
                var compareResult: Int
                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        labelByte = '.'.code
                        expectDot = false
                    } else {
                        // Masking with 0xff compares bytes as unsigned values from 0 to 255, so
                        // the list must be sorted in unsigned byte order.
                        labelByte = labels[currentLabel][labelByteIndex].toInt() and 0xff
                    }
                    compareResult = labelByte - (bytes[start + byteIndex].toInt() and 0xff)
                    if (compareResult != 0) {
                        break
                    }
                    byteIndex++
                    labelByteIndex++
                    if (byteIndex == length) {
                        break
                    }
                    if (labels[currentLabel].size != labelByteIndex) {
                        continue
                    }
                    if (currentLabel == labels.size - 1) {
                        break
                    }
                    currentLabel++
                    expectDot = true
                    // Set to -1 because the dot is not a label byte; the increment after comparing
                    // the dot brings it back to 0.
                    labelByteIndex = -1
                }

                // A negative result means the key sorts before this entry, so the search keeps the
                // bytes before its line; a positive result keeps the bytes after its newline.
                if (compareResult < 0) {
                    high = lineBreak
                } else if (compareResult > 0) {
                    low = end + 1
                } else {
                    // With equal prefixes the shorter string sorts first, judged by leftover
                    // bytes. For labels co and uk against entry co, the entry has 0 bytes left and
                    // the labels have 2, so the search moves to later entries. Dots are not
                    // counted, which does not change which side is longer.
                    val publicSuffixBytesLeft = length - byteIndex
                    var labelBytesLeft = labels[currentLabel].size - labelByteIndex
                    for (i in currentLabel + 1 until labels.size) {
                        labelBytesLeft += labels[i].size
                    }
                    if (labelBytesLeft < publicSuffixBytesLeft) {
                        high = lineBreak
                    } else if (labelBytesLeft > publicSuffixBytesLeft) {
                        low = end + 1
                    } else {
                        // Returns the entry only when both sides are used up exactly; an empty
                        // range gives null.
                        return String(bytes, start, length, StandardCharsets.UTF_8)
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun CreateAttachmentResponse?.toAttachment(): Attachment {
            return Attachment(
                id = this?.id.orEmpty(),
                presignedUrl = this?.presigned_url.orEmpty(),
                publicUrl = this?.public_url.orEmpty(),
                fileName = this?.file_name.orEmpty(),
                mimeType = this?.mime_type.orEmpty(),
                isFlagged = this?.isFlagged.orFalse()
            )
        }
    }

    /**
     * Delegates on every call to ModuleLoader, with no caching here.
     */
    override fun getRemoteVersion(moduleId: String, allowStaging: Boolean, context: Context): Int =
        ModuleLoader.getRemoteVersion(moduleId, allowStaging, context)

    /**
     * index must lie between 0 and getCodecCount() minus one.
     */
    override fun getCodecInfoAt(index: Int): MediaCodecInfo = MediaCodecList.getCodecInfoAt(index)

    override fun confirmBatchRead(batchId: BatchId, callback: (Any) -> Unit) {
    }

    override fun update(keyBytes: ByteArray, value: Any, messageDigest: MessageDigest) {
    }

    /**
     * Reports no feature as required.
     */
    override fun isFeatureRequired(feature: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean = false

    override fun getCodecCount(): Int = MediaCodecList.getCodecCount()

    override fun getLocalVersion(context: Context, moduleId: String): Int =
        ModuleLoader.getLocalVersion(context, moduleId)

    override fun writeCurrentBatch(
        datadogContext: DatadogContext,
        forceNewBatch: Boolean,
        callback: BatchWriteCallback
    ) {
    }

    override fun readNextBatch(noBatchCallback: () -> Unit, batchCallback: (Any, Any) -> Unit) {
    }

    /**
     * True for exactly one pair, feature secure-playback with MIME type video/avc; every other
     * pair gives false.
     */
    override fun isFeatureSupported(
        feature: String,
        mimeType: String,
        capabilities: MediaCodecInfo.CodecCapabilities
    ): Boolean = "secure-playback" == feature && "video/avc" == mimeType

    override fun secureDecodersExplicit(): Boolean = false

    override fun setValue(value: String) {
    }

    override fun begin() {
    }

    /**
     * Maps 7 to 6 and every other value to 3.
     */
    fun mapLogPriority(priority: Int): Int = if (priority == 7) 6 else 3

    override fun getName(): String = ""

    /** The attachment that a create call's answer describes (see toAttachment). */
    fun mapFrom(response: Any?): Attachment = (response as CreateAttachmentResponse?).toAttachment()

    /** The same, under the name the upload helpers call. */
    fun toAttachment(response: Any?): Attachment = mapFrom(response)

    /**
     * Each call returns a new empty ConcurrentHashMap, which rejects null keys and values.
     */
    override fun construct(): Any = ConcurrentHashMap<Any, Any>()

    override fun end() {
    }
}
