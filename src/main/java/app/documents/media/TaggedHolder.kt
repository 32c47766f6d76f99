/*
 * Holds one value plus an integer kind, and lets one class serve as a card view binding, insets
 * listener, WebView provider factory, accessibility command, Matroska element handler, keyset
 * helper, connection-pool cleaner and documents mapper. Each constructor fixes kind and stores
 * value. Every method casts value to the type it needs, so calling a method on a holder built for
 * another purpose fails with a ClassCastException. Only perform, onApplyWindowInsets and toString
 * branch on kind; the other methods depend only on the runtime type of value. The Matroska
 * callbacks share state kept on the parser, such as blockState, blockSampleIndex and currentTrack,
 * so they must be driven in element order on one parser.
 */
package app.documents.media

import androidx.core.view.accessibility.AccessibilityViewCommand as ViewCommand
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.media3.common.ParserException
import androidx.media3.datasource.AssetDataSource.AssetDataSourceException
import androidx.media3.datasource.ContentDataSource.ContentDataSourceException
import androidx.media3.datasource.FileDataSource.FileDataSourceException
import androidx.media3.datasource.HttpDataSource.HttpDataSourceException
import androidx.media3.datasource.RawResourceDataSource.RawResourceDataSourceException
import androidx.media3.datasource.UdpDataSource.UdpDataSourceException
import analytics.tasks.AppUtils
import auth.AuthUser
import androidx.viewbinding.ViewBinding as RootViewBinding
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil as BoundaryReflection
import androidx.media3.common.ColorInfo as ColorMapping
import com.branelor.materials.documents.provider.repository.remote.api.models.DocumentDTO
import com.branelor.materials.documents.provider.repository.remote.api.models.FileSearchResponse
import com.branelor.materials.documents.provider.repository.remote.api.models.InodeDTO
import com.branelor.materials.documents.provider.repository.remote.api.models.ParentDirectoryDTO
import com.branelor.materials.documents.provider.repository.remote.api.models.SearchDirectoryDTO
import com.branelor.materials.documents.provider.repository.remote.api.models.SingleFolderResponse
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.card.MaterialCardView
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import connection.ListUtilsDelegate
import documentmodels.DocumentFileModel
import documentmodels.DocumentOwnerModel
import documentmodels.DocumentPathModel
import documentmodels.DocumentsDirectoriesModel
import documentsapi.DocumentsService
import enums.EnumOrdinals
import extensions.orFalse
import androidx.media3.extractor.ExtractorInput as InputReader
import androidx.media3.extractor.TrackOutput.CryptoData as SampleCryptoData
import forms.FormIdHolder
import androidx.core.view.OnApplyWindowInsetsListener as InsetsListener
import androidx.core.view.WindowInsetsCompat as WindowInsetsHolder
import java.io.CharConversionException
import java.io.EOFException
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InterruptedIOException
import java.math.BigDecimal
import java.net.Socket
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Arrays
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import com.google.crypto.tink.Aead as KeyCipher
import keyset.KeysetInfos
import com.google.crypto.tink.CryptoFormat as Prefixes
import keyset.PrefixKey
import keyset.PrimitiveEntry
import keyset.PrimitiveWrapper
import keyset.Registry
import localflags.LocalFlagsDataSource as LocalStore
import materialinternals.L
import materialinternals.N
import materialinternals.k0
import materialinternals.topInset
import matroska.MkvParser
import matroska.MkvTrack
import androidx.media3.common.util.LongArray as LongList
import androidx.media3.common.util.Assertions as StateChecks
import network.NetworkSuccess
import notificationcompat.NotificationsHelper
import app.ui.support.NotificationUtils
import numbers.toIntOrZero
import numbers.toLongIdOrZero
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import outcome.FailureOutcome
import result.Outcome
import outcome.SuccessOutcome
import resourceutils.valueOrNull
import app.results.isError
import results.toOutcome
import androidx.media3.extractor.SeekMap.Unseekable as UnseekableSeekMap
import app.branelor.support.CreateChatThreadUseCase
import app.branelor.support.FindChatThreadUseCase
import app.branelor.support.GetSchoolBrandingUseCase
import shared.KeyedEntry
import okhttp3.internal.closeQuietly
import okhttp3.internal.concurrent.TaskRunner as TaskScheduler
import com.google.crypto.tink.proto.EncryptedKeyset as EncryptedKeysetMessage
import com.google.crypto.tink.proto.KeyData.KeyMaterialType as KeyMaterialKind
import com.google.crypto.tink.proto.Keyset.Key as KeyMessage
import com.google.crypto.tink.proto.KeyStatusType as KeyStatusKind
import com.google.crypto.tink.proto.KeyTemplate as KeyTemplateMessage
import com.google.crypto.tink.proto.Keyset.Builder as KeysetBuilderMessage
import com.google.crypto.tink.proto.Keyset as KeysetMessage
import com.google.crypto.tink.proto.OutputPrefixType as PrefixKind
import usecase.GetCurrentLocaleUseCase
import views.ViewLookup
import webkit.ProviderFactory

class TaggedHolder : RootViewBinding, InsetsListener, ProviderFactory, ViewCommand {
    /**
     * Chooses the branch taken by perform, onApplyWindowInsets and toString; every other method
     * ignores it and goes by the type of value.
     */
    @JvmField
    val kind: Int

    /**
     * Mutable, and its runtime type must match what the called method casts to: for example an
     * MkvParser for the element callbacks, a keyset builder for createKey, or a keyset for
     * getPrimitive.
     */
    @JvmField
    var value: Any?

    constructor(kind: Int, value: Any?) {
        // General form where the caller picks both the kind and the matching value.
        this.kind = kind
        this.value = value
    }

    constructor(kind: Int, marker: Boolean) {
        // The boolean only selects this overload; value starts as null.
        this.kind = kind
        this.value = null
    }

    constructor(repository: TaggedHolder) {
        // Kind 12 wraps another holder, and fetchResource reads the inner holder's value in turn.
        this.kind = 12
        this.value = repository
    }

    constructor(repository: GetSchoolBrandingUseCase) {
        // Kind 6; fetchResult reads the source of this use case.
        this.kind = 6
        this.value = repository
    }

    constructor(remote: CreateChatThreadUseCase) {
        // Kind 18 stores the use case unchanged.
        this.kind = 18
        this.value = remote
    }

    /**
     * Builds the value itself from the kind: 14 opens a key store, 15 creates a weak map, and
     * every other kind picks a helper by API level.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            14 -> {
                value = null
                try {
                    val keyStore = KeyStore.getInstance("AndroidKeyStore")
                    // Stored before load, but if load throws the constructor throws too, so no
                    // half-built holder escapes.
                    value = keyStore
                    // A KeyStore must be loaded before its entries can be read; passing null loads
                    // it with no input stream.
                    keyStore.load(null)
                } catch (exception: GeneralSecurityException) {
                    // Both checked failures are rethrown as IllegalStateException with the
                    // original as the cause.
                    throw IllegalStateException(exception)
                } catch (exception: IOException) {
                    throw IllegalStateException(exception)
                }
            }

            15 -> {
                // Keys in a WeakHashMap do not keep their objects reachable, so entries can vanish
                // once a key is collected.
                value = WeakHashMap<Any, Any>()
            }

            else -> {
                // API level 28 and above gets NotificationUtils; older devices get
                // NotificationsHelper.
                value = if (Build.VERSION.SDK_INT >= 28) {
                    NotificationUtils(19)
                } else {
                    NotificationsHelper(20)
                }
            }
        }
    }

    constructor(local: LocalStore) {
        // Kind 0; entryFor reads this local store through value.
        this.kind = 0
        this.value = local
    }

    constructor(remoteDataSource: FindChatThreadUseCase) {
        this.kind = 1
        this.value = remoteDataSource
    }

    constructor(getAuthUserUseCase: GetCurrentLocaleUseCase, marker: Byte) {
        // The byte marker only tells this overload apart from the kind-17 one below; both store
        // the same use-case type.
        this.kind = 29
        this.value = getAuthUserUseCase
    }

    constructor(remoteDataSource: GetCurrentLocaleUseCase) {
        // Kind 17; resolveUrl casts value to this type when it needs the current user.
        this.kind = 17
        this.value = remoteDataSource
    }

    constructor(maxIdleConnections: Int, keepAliveDuration: Long, timeUnit: TimeUnit) {
        // Kind 28 creates the pool that closeConnections later prunes, scheduled on the shared
        // TaskScheduler instance.
        this.kind = 28
        this.value = ListUtilsDelegate(TaskScheduler.INSTANCE, maxIdleConnections, keepAliveDuration, timeUnit)
    }

    constructor(remote: FindChatThreadUseCase, marker: Byte) {
        // Kind 19, told apart from the kind-1 overload only by the marker byte.
        this.kind = 19
        this.value = remote
    }

    constructor(textView: TextView) {
        this.kind = 23
        // A null view fails here with the given message before any wrapper is built.
        AppUtils.requireNonNull(textView, "textView cannot be null")
        this.value = FormIdHolder(textView)
    }

    constructor(editText: EditText) {
        this.kind = 22
        // Same null check as the TextView overload, but the view is wrapped in a
        // FindChatThreadUseCase.
        AppUtils.requireNonNull(editText, "editText cannot be null")
        this.value = FindChatThreadUseCase(editText)
    }

    /**
     * Returns true only when the action really changed the view, so the accessibility framework
     * can tell whether the command was handled.
     */
    override fun perform(view: View, arguments: ViewCommand.CommandArguments?): Boolean {
        var handled = true
        var isRtl = false
        when (kind) {
            7 -> {
                val drawerLayout = value as DrawerLayout
                // Closes only when this view's drawer is open and its lock mode is not 2; in every
                // other case nothing moves and false is returned.
                if (drawerLayout.isDrawerOpen(view) && drawerLayout.getDrawerLockMode(view) != 2) {
                    drawerLayout.closeDrawer(view, true)
                } else {
                    handled = false
                }
                return handled
            }
            else -> {
                // Any kind other than 7 is treated as a swipe-dismiss behavior, so value must be
                // one.
                val behavior = value as SwipeDismissBehavior<*>
                if (behavior.canSwipeDismissView(view)) {
                    // A layout direction of 1 is right-to-left.
                    if (view.layoutDirection == 1) {
                        isRtl = true
                    }
                    val swipeDirection = behavior.L
                    // The view slides off by its own width. With a width of 300, a value of 1 in
                    // left-to-right layout or 0 in right-to-left layout gives -300; any other
                    // combination gives +300.
                    view.offsetLeftAndRight(
                        if (swipeDirection == 0 && isRtl || swipeDirection == 1 && !isRtl) -view.width else view.width,
                    )
                    // Once the view is moved off and made fully transparent, the listener is told,
                    // if one is set.
                    view.alpha = 0f
                    val listener = behavior.listener
                    if (listener != null) {
                        listener.onDismiss(view)
                    }
                } else {
                    handled = false
                }
                return handled
            }
        }
    }

    override fun getSupportedFeatures2(): Array<String> {
        // Passes straight through to the wrapped WebView provider factory.
        return (this.value as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * Leaves public links as they are and adds the current user's token to private ones, so
     * protected downloads can be opened without more headers.
     */
    suspend fun resolveUrl(url: String, isPublic: Boolean): String {
        val builder = Uri.parse(url).buildUpon()
        // Public or empty links still go through Uri parsing and building, so the return is the
        // rebuilt form of the input.
        if (isPublic || url.isEmpty()) {
            return builder.build().toString()
        }
        // Looks up the signed-in user on every call; a missing user or token gives null here.
        val authUser = (value as GetCurrentLocaleUseCase).fetchAuthUser().valueOrNull() as AuthUser?
        val token = authUser?.token
        // With a token, files/report.pdf becomes files/report.pdf?jwt= followed by the token;
        // without one the parameter is still added, with an empty value.
        builder.appendQueryParameter("jwt", token ?: "")
        return builder.build().toString()
    }

    @Throws(
        ParserException::class,
        AssetDataSourceException::class,
        ContentDataSourceException::class,
        FileDataSourceException::class,
        HttpDataSourceException::class,
        RawResourceDataSourceException::class,
        UdpDataSourceException::class,
        EOFException::class,
        InterruptedIOException::class,
    )
    /**
     * Handles Matroska binary elements by id: block payloads are split into samples and sent to
     * the track output, and other ids copy their bytes into the current track or into seek state.
     * A block can span several calls, because blockState (0 new, 1 track number read, 2 header
     * parsed) and blockSampleIndex live on the parser. Any id not listed throws.
     */
    fun onBinaryElement(elementId: Int, contentSize: Int, input: InputReader) {
        val parser = value as MkvParser
        val tracks = parser.tracks
        // Index of the next unread header byte in scratch: bytes 0 and 1 hold the relative
        // timecode, byte 2 the flags and byte 3 the laced sample count, so lace sizes start at 4.
        var headerSize = 4
        when (elementId) {
            161, 163 -> {
                val scratch = parser.scratch
                // Only a new block reads the track number; at state 1 or 2 this part was already
                // consumed in an earlier call.
                if (parser.blockState == 0) {
                    val varintReader = parser.varintReader
                    parser.blockTrackNumber = varintReader.readUnsignedVarint(input, false, true, 8).toInt()
                    parser.blockTrackNumberLength = varintReader.lastLength
                    // Clears the duration left by the previous block by setting it to one above
                    // Long.MIN_VALUE.
                    parser.blockDurationUs = -9223372036854775807L
                    parser.blockState = 1
                    scratch.reset(0)
                }
                // A track number with no registered track falls through to the skip at the end of
                // this branch.
                val track = tracks.get(parser.blockTrackNumber) as MkvTrack?
                if (track != null) {
                    track.output!!
                    if (parser.blockState == 1) {
                        parser.readScratch(input, 3)
                        // Bits 1 and 2 of the flags byte give the lacing mode: flags 0x02 gives 1,
                        // 0x04 gives 2, and 0x06 gives 3.
                        val lacing = (scratch.data[2].toInt() and 6) shr 1
                        if (lacing == 0) {
                            // A single frame without lacing.
                            parser.blockSampleCount = 1
                            var sizes = parser.blockSampleSizes
                            // A new array is made only when the old one is missing or too small;
                            // its old contents are not kept because every used slot is written
                            // below.
                            if (sizes == null) {
                                sizes = IntArray(1)
                            } else if (sizes.size < 1) {
                                sizes = IntArray(Math.max(sizes.size * 2, 1))
                            }
                            parser.blockSampleSizes = sizes
                            // The single frame fills the rest of the element: contentSize 500 with
                            // a 1-byte track number leaves 500 - 1 - 3 = 496 bytes.
                            sizes[0] = contentSize - parser.blockTrackNumberLength - 3
                        } else {
                            parser.readScratch(input, 4)
                            // The stored count is one less than the real number of frames, so 0
                            // means 1 frame and 255 means 256.
                            val sampleCount = (scratch.data[3].toInt() and 0xff) + 1
                            parser.blockSampleCount = sampleCount
                            var sizes = parser.blockSampleSizes
                            if (sizes == null) {
                                sizes = IntArray(sampleCount)
                            } else if (sizes.size < sampleCount) {
                                // Grows to at least double the old size, or to the exact count if
                                // that is larger.
                                sizes = IntArray(Math.max(sizes.size * 2, sampleCount))
                            }
                            parser.blockSampleSizes = sizes
                            if (lacing != 2) {
                                if (lacing == 1) {
                                    // Xiph lacing: each size is a run of bytes ending with one below 255.
                                    var sampleIndex = 0
                                    var totalSize = 0
                                    // Every frame but the last has an explicit size; the last one
                                    // is whatever remains.
                                    while (sampleIndex < parser.blockSampleCount - 1) {
                                        parser.blockSampleSizes!![sampleIndex] = 0
                                        while (true) {
                                            val next = headerSize + 1
                                            parser.readScratch(input, next)
                                            val byteValue = scratch.data[headerSize].toInt() and 0xff
                                            // Each byte adds to the size, and only a byte below
                                            // 255 ends it: bytes 255, 255, 3 give 513 and move
                                            // headerSize on by three.
                                            parser.blockSampleSizes!![sampleIndex] += byteValue
                                            headerSize = next
                                            if (byteValue != 255) {
                                                totalSize += parser.blockSampleSizes!![sampleIndex]
                                                break
                                            }
                                        }
                                        sampleIndex++
                                    }
                                    // Three frames sized 300 (bytes 255, 45) and 200 (byte 200)
                                    // leave headerSize at 7, so with contentSize 1000 and a 1-byte
                                    // track number the last frame gets 1000 - 1 - 7 - 500 = 492.
                                    parser.blockSampleSizes!![parser.blockSampleCount - 1] =
                                        contentSize - parser.blockTrackNumberLength - headerSize - totalSize
                                } else {
                                    if (lacing != 3) {
                                        // Modes 1 and 3 are handled here; mode 2 is handled in the
                                        // branch further down, so any other value is malformed.
                                        throw ParserException.createForMalformedContainer("Unexpected lacing value: $lacing", null)
                                    }
                                    // EBML lacing: sizes after the first are signed differences to the previous one.
                                    var sampleIndex = 0
                                    var totalSize = 0
                                    while (sampleIndex < parser.blockSampleCount - 1) {
                                        parser.blockSampleSizes!![sampleIndex] = 0
                                        var next = headerSize + 1
                                        parser.readScratch(input, next)
                                        // A zero first byte has no marker bit, so the varint
                                        // length cannot be found.
                                        if (scratch.data[headerSize].toInt() == 0) {
                                            throw ParserException.createForMalformedContainer("No valid varint length mask found", null)
                                        }
                                        var readValue = 0L
                                        // The first set bit, counted from the top, gives the extra
                                        // bytes to read: 0x81 gives bitIndex 0 and value 1, while
                                        // 0x40 0x05 gives bitIndex 1 and value 5.
                                        for (bitIndex in 0 until 8) {
                                            val lengthMask = 1 shl (7 - bitIndex)
                                            if ((scratch.data[headerSize].toInt() and lengthMask) != 0) {
                                                val end = next + bitIndex
                                                parser.readScratch(input, end)
                                                readValue =
                                                    (scratch.data[headerSize].toInt() and 0xff and lengthMask.inv()).toLong()
                                                while (next < end) {
                                                    readValue = (readValue shl 8) or (scratch.data[next].toInt() and 0xff).toLong()
                                                    next++
                                                }
                                                if (sampleIndex > 0) {
                                                    // Later sizes are signed: for n = bitIndex + 1 bytes
                                                    // the bias 2^(7n-1) - 1 is subtracted, so one byte
                                                    // subtracts 63, making 0xBF mean 0 and 0x80 mean
                                                    // -63.
                                                    readValue -= (1L shl (bitIndex * 7 + 6)) - 1L
                                                }
                                                break
                                            }
                                        }
                                        headerSize = next
                                        // Values that do not fit in an Int are rejected before
                                        // narrowing, so a bad difference cannot wrap around.
                                        if (readValue < -2147483648L || readValue > 2147483647L) {
                                            throw ParserException.createForMalformedContainer("EBML lacing sample size out of range.", null)
                                        }
                                        var sampleSize = readValue.toInt()
                                        val sampleSizes = parser.blockSampleSizes!!
                                        if (sampleIndex != 0) {
                                            // A difference is added to the previous size: a first
                                            // size of 100 followed by -10 gives a second size of
                                            // 90.
                                            sampleSize += sampleSizes[sampleIndex - 1]
                                        }
                                        sampleSizes[sampleIndex] = sampleSize
                                        totalSize += sampleSize
                                        sampleIndex++
                                    }
                                    parser.blockSampleSizes!![parser.blockSampleCount - 1] =
                                        contentSize - parser.blockTrackNumberLength - headerSize - totalSize
                                }
                            } else {
                                // Fixed-size lacing: all frames share the remaining size.
                                val remainingSize = contentSize - parser.blockTrackNumberLength - 4
                                val count = parser.blockSampleCount
                                Arrays.fill(sizes, 0, count, remainingSize / count)
                            }
                        }
                        val data = scratch.data
                        // data[0] is sign-extended, so the relative timecode is a signed 16-bit
                        // value: bytes 0xFF 0xFE give -2.
                        val relativeTimecode = (data[0].toInt() shl 8) or (data[1].toInt() and 0xff)
                        val clusterTimecode = parser.clusterTimecodeUs
                        // The block start is the scaled relative timecode added to the cluster
                        // time already set from element 231.
                        parser.blockTimeUs = parser.scaleTimecodeToUs(relativeTimecode.toLong()) + clusterTimecode
                        parser.blockFlags =
                            if (track.type == 2 || (elementId == 163 && (scratch.data[2].toInt() and 0x80) == 128)) 1 else 0
                        // The header is done, so a later call resumes at the sample loop below
                        // instead of re-reading the header.
                        parser.blockState = 2
                        parser.blockSampleIndex = 0
                    }
                    // Element 163 writes and commits every sample now. Each sample's time is
                    // offset by index times the default duration in nanoseconds divided by 1000:
                    // index 2 with 20,000,000 ns adds 40,000 µs.
                    if (elementId == 163) {
                        while (parser.blockSampleIndex < parser.blockSampleCount) {
                            val sampleSize = parser.writeSampleData(
                                input,
                                track,
                                parser.blockSampleSizes!![parser.blockSampleIndex],
                                false,
                            )
                            val blockTime = parser.blockTimeUs
                            parser.commitSample(
                                track,
                                parser.blockSampleIndex * track.defaultSampleDurationNs / 1000 + blockTime,
                                parser.blockFlags,
                                sampleSize,
                                0,
                            )
                            parser.blockSampleIndex++
                        }
                        // Resetting here makes the next block element start again by reading its
                        // track number.
                        parser.blockState = 0
                        return
                    }
                    // Element 161 only writes the data. The byte counts that writeSampleData
                    // returns replace the planned sizes, and blockState is left at 2 without
                    // committing any sample.
                    while (parser.blockSampleIndex < parser.blockSampleCount) {
                        val sampleSizes = parser.blockSampleSizes!!
                        sampleSizes[parser.blockSampleIndex] =
                            parser.writeSampleData(input, track, sampleSizes[parser.blockSampleIndex], true)
                        parser.blockSampleIndex++
                    }
                    return
                }
                // The track number bytes were already read, so only the rest of the element is
                // skipped.
                input.skipFully(contentSize - parser.blockTrackNumberLength)
                parser.blockState = 0
            }

            165 -> {
                // Extra data is looked at only after a block header was parsed. It is kept only
                // for additional id 4 on a V_VP9 track and skipped otherwise.
                if (parser.blockState == 2) {
                    val track = tracks.get(parser.blockTrackNumber) as MkvTrack
                    if (parser.blockAdditionalId == 4 && "V_VP9" == track.codecId) {
                        val additionalData = parser.blockAdditionalData
                        additionalData.reset(contentSize)
                        input.readFully(additionalData.data, 0, contentSize, false)
                    } else {
                        input.skipFully(contentSize)
                    }
                }
            }

            16877 -> {
                parser.assertInTrackEntry(elementId)
                val track = parser.currentTrack
                val addIdType = track.blockAddIdType
                // Only these two type values keep the bytes as the track's Dolby Vision
                // configuration; any other type skips them.
                if (addIdType != 1685485123 && addIdType != 1685480259) {
                    input.skipFully(contentSize)
                } else {
                    val bytes = ByteArray(contentSize)
                    track.dolbyVisionConfigBytes = bytes
                    input.readFully(bytes, 0, contentSize, false)
                }
            }

            16981 -> {
                parser.assertInTrackEntry(elementId)
                val bytes = ByteArray(contentSize)
                parser.currentTrack.sampleStrippedBytes = bytes
                input.readFully(bytes, 0, contentSize, false)
            }

            18402 -> {
                // The bytes are read before the track check, then stored as the key of CryptoData
                // with mode 1 and zero encrypted and clear block counts.
                val bytes = ByteArray(contentSize)
                input.readFully(bytes, 0, contentSize, false)
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.cryptoData = SampleCryptoData(1, bytes, 0, 0)
            }

            21419 -> {
                val seekEntryIdBytes = parser.seekEntryIdBytes
                // The id is right-aligned in a zeroed 4-byte buffer: contentSize 2 with bytes 0x12
                // 0x34 reads as 0x00001234, so contentSize must be at most 4.
                Arrays.fill(seekEntryIdBytes.data, 0.toByte())
                input.readFully(seekEntryIdBytes.data, 4 - contentSize, contentSize, false)
                seekEntryIdBytes.setPosition(0)
                parser.seekEntryId = seekEntryIdBytes.readUnsignedInt().toInt()
            }

            25506 -> {
                parser.assertInTrackEntry(elementId)
                val bytes = ByteArray(contentSize)
                parser.currentTrack.codecPrivate = bytes
                input.readFully(bytes, 0, contentSize, false)
            }

            30322 -> {
                parser.assertInTrackEntry(elementId)
                val bytes = ByteArray(contentSize)
                parser.currentTrack.projectionData = bytes
                input.readFully(bytes, 0, contentSize, false)
            }

            else -> throw ParserException.createForMalformedContainer("Unexpected id: $elementId", null)
        }
    }

    /**
     * Keeps the latest insets on the layout only when it fits system windows, and stores null
     * otherwise. Work is done only when the stored value changes, which avoids needless layout
     * passes.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsHolder): WindowInsetsHolder {
        when (kind) {
            8 -> {
                val appBarLayout = value as AppBarLayout
                val appliedInsets = if (appBarLayout.fitsSystemWindows
                ) { insets } else {
                    null
                }
                if (appBarLayout.N != appliedInsets) {
                    appBarLayout.N = appliedInsets
                    // Drawing stays on only when a status bar foreground exists and topInset is
                    // above zero.
                    appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null && appBarLayout.topInset > 0))
                    appBarLayout.requestLayout()
                }
                // Kind 8 passes the insets on unchanged, while the other branch consumes the
                // system window insets.
                return insets
            }
            else -> {
                val collapsingToolbarLayout = value as CollapsingToolbarLayout
                val appliedInsets = if (collapsingToolbarLayout.fitsSystemWindows
                ) { insets } else {
                    null
                }
                if (collapsingToolbarLayout.k0 != appliedInsets) {
                    collapsingToolbarLayout.k0 = appliedInsets
                    collapsingToolbarLayout.requestLayout()
                }
                return insets.consumeSystemWindowInsets()
            }
        }
    }

    override fun getRoot(): View {
        // Only holders made by bind hold a MaterialCardView here.
        return this.value as MaterialCardView
    }

    override fun getStatics(): StaticsBoundaryInterface {
        // The raw object from the provider factory is cast through reflection to the
        // support-library statics interface.
        return BoundaryReflection.castToSuppLibClass(
            StaticsBoundaryInterface::class.java,
            (this.value as WebViewProviderFactoryBoundaryInterface).statics,
        ) as StaticsBoundaryInterface
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        // Same reflective cast as getStatics, applied to the converter object.
        return BoundaryReflection.castToSuppLibClass(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (this.value as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter,
        ) as WebkitToCompatConverterBoundaryInterface
    }

    /**
     * Maps one document DTO to a file model, filling missing text fields with "Unknown" or empty
     * strings. Private download links get the user token through resolveUrl.
     */
    suspend fun toFileModel(
        dto: DocumentDTO?,
        isFolderOverride: Boolean?,
    ): DocumentFileModel {
        val id = dto?.id.toLongIdOrZero()
        val title = dto?.filename ?: "Unknown"
        val dateAdded = dto?.createdAt ?: ""
        val dateModified = dto?.updatedAt ?: ""
        val path = dto?.downloadUrl ?: ""
        val isPublic = dto?.isFilePublic.orFalse()
        val resolvedPath = resolveUrl(path, isPublic)
        // Uses the same link and flag as the path, so both fields normally come out the same;
        // resolveUrl runs twice, though, so a user change between the calls could make them
        // differ.
        val thumbnailUrl = resolveUrl(dto?.downloadUrl ?: "", dto?.isFilePublic.orFalse())
        // An empty or missing mimeType falls back to mimeGroup, so "" with a group of "dir"
        // becomes "dir".
        val mimeType = dto?.mimeType.orEmpty().takeIf { it.isNotEmpty() } ?: dto?.mimeGroup.orEmpty()
        val owner = dto?.owner
        val createdBy = DocumentOwnerModel(
            arn = owner?.arn.orEmpty(),
            avatar = owner?.avatar.orEmpty(),
            email = owner?.email.orEmpty(),
            name = owner?.name.orEmpty()
        )
        val groupNames = dto?.groupNames ?: emptyList()
        // Group names are joined with ", ", so ["A", "B"] becomes "A, B", and no groups give an
        // empty string.
        val groups = groupNames.joinToString()
        val fileSize = dto?.size ?: ""
        val childrenCount = dto?.childrenCount.toIntOrZero()
        // A non-null override wins; otherwise an item is a folder only when its mimeGroup is
        // exactly "dir".
        val isFolder = isFolderOverride ?: (dto?.mimeGroup == "dir")

        return DocumentFileModel(
            id = id,
            title = title,
            dateAdded = dateAdded,
            dateModified = dateModified,
            path = resolvedPath,
            thumbnailUrl = thumbnailUrl,
            mimeType = mimeType,
            createdBy = createdBy,
            groups = groups,
            fileSize = fileSize,
            childrenCount = childrenCount,
            isFolder = isFolder
        )
    }

    /**
     * Maps a search inode to a file model whose size is formatted as readable text. The caller
     * decides whether it is a folder.
     */
    suspend fun toInodeModel(
        inodeDTO: InodeDTO?,
        isFolder: Boolean,
    ): DocumentFileModel {
        val id = inodeDTO?.id.toLongIdOrZero()
        val name = inodeDTO?.filename ?: "Unknown"
        val path = resolveUrl(inodeDTO?.downloadUrl ?: "", inodeDTO?.isFilePublic.orFalse())
        val fileExtension = inodeDTO?.metadata?.mimeType ?: ""
        val owner = DocumentOwnerModel(name = inodeDTO?.owner?.name ?: "")
        val groups = (inodeDTO?.groups ?: emptyList()).joinToString()
        val fileSize: Number? = inodeDTO?.metadata?.fileSize?.toDouble()
        // A missing size becomes 0.0 and is shown as "0.0 bytes".
        val sizeInBytes = (fileSize ?: BigDecimal.ZERO.toDouble()).toDouble()
        // Binary thresholds, formatted with the default locale: 1,572,864 bytes gives "1.5 MB",
        // 2048 gives "2 kB", and 512 gives "512.0 bytes" because the raw Double is printed.
        val formattedSize = if (sizeInBytes >= 1.073741824E09) {
            String.format("%.1f GB", sizeInBytes / 1073741824)
        } else if (sizeInBytes >= 1.048576E06) {
            String.format("%.1f MB", sizeInBytes / 1048576)
        } else if (sizeInBytes >= 1024.0) {
            String.format("%.0f kB", sizeInBytes / 1024)
        } else {
            "$sizeInBytes bytes"
        }
        val childrenCount = inodeDTO?.childrenCount.toIntOrZero()

        return DocumentFileModel(
            id = id,
            title = name,
            path = path,
            mimeType = fileExtension,
            createdBy = owner,
            groups = groups,
            fileSize = formattedSize,
            childrenCount = childrenCount,
            isFolder = isFolder
        )
    }

    /**
     * Splits search inodes into folders and files by whether mimeGroup is "dir", keeping the
     * original order within each list.
     */
    suspend fun searchDirectories(
        searchDto: SearchDirectoryDTO?,
    ): DocumentsDirectoriesModel {
        // The inode list is filtered twice, once per side; a null response or list gives two empty
        // lists.
        val folders = searchDto?.inodes?.filter { it.mimeGroup == "dir" }?.map { inode ->
            toInodeModel(inode, isFolder = true)
        } ?: emptyList()
        val files = searchDto?.inodes?.filter { it.mimeGroup != "dir" }?.map { inode ->
            toInodeModel(inode, isFolder = false)
        } ?: emptyList()

        return DocumentsDirectoriesModel(
            folders = folders,
            files = files
        )
    }

    /**
     * Turns search results into non-folder file models. A null response or result list gives an
     * empty file list.
     */
    suspend fun mapSearchFiles(
        fileSearchResponse: FileSearchResponse?,
    ): DocumentsDirectoriesModel {
        val files = fileSearchResponse?.results?.map { response ->
            val fileName = response.fileName ?: "Unknown"
            val url = response.url.orEmpty()
            val resolvedUrl = resolveUrl(url, response.isFilePublic.orFalse())

            // Built from the same link and flag as resolvedUrl, so the thumbnail field repeats the
            // resolved link.
            val downloadOrUrl = resolveUrl(response.url.orEmpty(), response.isFilePublic.orFalse())
            val ext = response.fileExtension ?: ""
            val size = response.fileSize ?: ""

            DocumentFileModel(
                title = fileName,
                path = resolvedUrl,
                thumbnailUrl = downloadOrUrl,
                mimeType = ext,
                fileSize = size,
                isFolder = false
            )
        }
        return DocumentsDirectoriesModel(
            files = files ?: emptyList()
        )
    }

    /**
     * Builds a directory view from a parent DTO, including its breadcrumb path, its child
     * directories as folders and its files as non-folders.
     */
    suspend fun toParentDirectory(
        parentDirectoryDTO: ParentDirectoryDTO?,
    ): DocumentsDirectoriesModel {
        val id = parentDirectoryDTO?.id.toLongIdOrZero()
        val title = parentDirectoryDTO?.filename ?: ""
        // Null path entries still give a model, with an empty name and path.
        val pathModels = parentDirectoryDTO?.path?.map { pathDto ->
            DocumentPathModel(
                name = pathDto?.name ?: "",
                path = pathDto?.path ?: ""
            )
        } ?: emptyList()

        val dateAdded = parentDirectoryDTO?.createdAt.orEmpty()
        val dateModified = parentDirectoryDTO?.updatedAt.orEmpty()
        val childrenDirs = parentDirectoryDTO?.directories ?: emptyList()
        // isFolderOverride = true forces folder status whatever the child's mimeGroup says.
        val folders = childrenDirs.map { dir ->
            toFileModel(dir, isFolderOverride = true)
        }

        val files = parentDirectoryDTO?.files ?: emptyList()
        val fileModels = files.map { dto ->
            toFileModel(dto, isFolderOverride = false)
        }

        return DocumentsDirectoriesModel(
            dateAdded = dateAdded,
            folders = folders,
            title = title,
            files = fileModels,
            id = id,
            path = pathModels,
            dateModified = dateModified
        )
    }

    /**
     * Maps a single-folder response into its child folders and assets. A null folder gives id from
     * null, an empty title and empty lists.
     */
    suspend fun mapFolderResponse(
        folderResponse: SingleFolderResponse?,
    ): DocumentsDirectoriesModel {
        val folder = folderResponse?.folder
        val id = folder?.id.toLongIdOrZero()
        val title = folder?.folderName.orEmpty()
        // Child folders do not go through resolveUrl and carry only id, name and item count.
        val folders = folder?.folders?.map { child ->
            DocumentFileModel(
                id = child.id.toLongIdOrZero(),
                title = child.folderName ?: "Unknown",
                childrenCount = child.itemsCount.toIntOrZero(),
                isFolder = true
            )
        } ?: emptyList()
        // Assets do go through resolveUrl, so private links get the token while folders get none.
        val files = folder?.assets?.map { asset ->
            val name = asset.fileName ?: "Unknown"
            val url = asset.url.orEmpty()
            val resolved = resolveUrl(url, asset.isFilePublic.orFalse())
            val thumbnailUrl = resolveUrl(asset.url.orEmpty(), asset.isFilePublic.orFalse())
            val ext = asset.fileExtension ?: ""
            val size = asset.fileSize ?: ""
            DocumentFileModel(
                title = name,
                path = resolved,
                thumbnailUrl = thumbnailUrl,
                mimeType = ext,
                fileSize = size,
                isFolder = false
            )
        }

        return DocumentsDirectoriesModel(
            id = id,
            title = title,
            folders = folders,
            files = files ?: emptyList()
        )
    }

    /**
     * Closes every pooled connection that has no active calls, and cancels the pool's cleanup
     * tasks once no connections are left.
     */
    fun closeConnections() {
        val pool = this.value as ListUtilsDelegate
        val iterator = pool.connections.iterator()
        while (iterator.hasNext()) {
            val connection = iterator.next()
            // The idle check, removal and noNewExchanges flag all happen under the connection's
            // lock, so a call cannot claim it between the check and the removal.
            val socketToClose: Socket? = synchronized(connection) {
                if (connection.calls.isEmpty()) {
                    iterator.remove()
                    connection.noNewExchanges = true
                    connection.socket!!
                } else {
                    null
                }
            }
            if (socketToClose != null) {
                // The socket is closed after the lock is released, and closeQuietly swallows any
                // close failure.
                socketToClose.closeQuietly()
            }
        }
        // Busy connections stay in the pool, so cleanup tasks are cancelled only when the pool is
        // now empty.
        if (pool.connections.isEmpty()) {
            pool.cleanupQueue.cancelAll()
        }
    }

    /**
     * Builds a keyset from the builder in value and wraps it as a kind-3 holder; an empty keyset
     * is rejected.
     */
    @Synchronized
    fun getKeysetHandle(): TaggedHolder {
        val keyset = (this.value as KeysetBuilderMessage).build()
        if (keyset.keyCount <= 0) {
            throw GeneralSecurityException("empty keyset")
        }
        return TaggedHolder(3, keyset)
    }

    /**
     * Checks the keyset in value, builds one registry primitive per enabled key grouped by output
     * prefix, marks the primary, and returns the registered wrapper's combined primitive. The
     * first loop only checks and counts; the second loop builds.
     */
    fun getPrimitive(primitiveClass: Class<*>): Any {
        val wrapper = Registry.wrappers[primitiveClass] as PrimitiveWrapper?
        val inputClass: Class<*>? = wrapper?.inputPrimitiveClass()
        if (inputClass == null) {
            throw GeneralSecurityException("No wrapper found for " + primitiveClass.name)
        }
        val keyset = value as KeysetMessage
        val primaryKeyId = keyset.primaryKeyId
        var allKeysPublic = true
        var enabledKeyCount = 0
        var hasPrimaryKey = false
        for (key in keyset.keyList) {
            // Keys that are not enabled are skipped entirely, so their missing data or prefix
            // never fails the check.
            if (key.status != KeyStatusKind.ENABLED) {
                continue
            }
            if (!key.hasKeyData()) {
                throw GeneralSecurityException(String.format("key %d has no key data", key.keyId))
            }
            if (key.outputPrefixType == PrefixKind.UNKNOWN_PREFIX) {
                throw GeneralSecurityException(String.format("key %d has unknown prefix", key.keyId))
            }
            if (key.status == KeyStatusKind.UNKNOWN_STATUS) {
                throw GeneralSecurityException(String.format("key %d has unknown status", key.keyId))
            }
            // Among enabled keys the primary id may appear only once.
            if (key.keyId == primaryKeyId) {
                if (hasPrimaryKey) {
                    throw GeneralSecurityException("keyset contains multiple primary keys")
                }
                hasPrimaryKey = true
            }
            // A single non-public enabled key makes a primary key required further down.
            if (key.keyData.keyMaterialType != KeyMaterialKind.ASYMMETRIC_PUBLIC) {
                allKeysPublic = false
            }
            enabledKeyCount++
        }
        if (enabledKeyCount == 0) {
            throw GeneralSecurityException("keyset must contain at least one ENABLED key")
        }
        // A keyset made only of public keys passes without a primary; any other keyset needs an
        // enabled primary.
        if (!hasPrimaryKey && !allKeysPublic) {
            throw GeneralSecurityException("keyset doesn't contain a valid primary key")
        }
        val primitiveSet = GetCurrentLocaleUseCase(inputClass)
        for (key in keyset.keyList) {
            if (key.status == KeyStatusKind.ENABLED) {
                val primitive = Registry.primitiveFor(key.keyData.typeUrl, key.keyData.value, inputClass)
                if (key.status != KeyStatusKind.ENABLED) {
                    throw GeneralSecurityException("only ENABLED key is allowed")
                }
                // The prefix depends on the key's output prefix type.
                val prefix: ByteArray = when (key.outputPrefixType.ordinal) {
                    // A 5-byte prefix is a marker byte followed by the key id in big-endian order:
                    // ordinal 1 with id 0x01020304 gives 01 01 02 03 04, ordinals 2 and 4 start
                    // with 00, and ordinal 3 uses RAW_PREFIX.
                    1 -> ByteBuffer.allocate(5).put(1.toByte()).putInt(key.keyId).array()
                    2 -> ByteBuffer.allocate(5).put(0.toByte()).putInt(key.keyId).array()
                    3 -> Prefixes.RAW_PREFIX
                    4 -> ByteBuffer.allocate(5).put(0.toByte()).putInt(key.keyId).array()
                    else -> throw GeneralSecurityException("unknown output prefix type")
                }
                val entry = PrimitiveEntry(primitive, prefix, key.status, key.outputPrefixType)
                val entries = ArrayList<Any?>()
                entries.add(entry)
                val identifier = PrefixKey(entry.identifier())
                val entriesByPrefix = primitiveSet.entries as ConcurrentHashMap<Any, Any>
                // Entries are grouped by prefix. If the prefix already had a list, a new
                // unmodifiable list holding the old entries plus this one replaces it.
                val previous = entriesByPrefix.put(identifier, Collections.unmodifiableList(entries)) as List<*>?
                if (previous != null) {
                    val merged = ArrayList<Any?>()
                    merged.addAll(previous)
                    merged.add(entry)
                    entriesByPrefix[identifier] = Collections.unmodifiableList(merged)
                }
                // The primary must be enabled and must already be in the set under its prefix.
                if (key.keyId == keyset.primaryKeyId) {
                    if (entry.status != KeyStatusKind.ENABLED) {
                        throw IllegalArgumentException("the primary entry has to be ENABLED")
                    }
                    if (primitiveSet.entriesFor(entry.identifier()).isEmpty()) {
                        throw IllegalArgumentException("the primary entry cannot be set to an entry which is not held by this primitive set")
                    }
                    primitiveSet.primary = entry
                }
            }
        }
        val setWrapper = Registry.wrappers[primitiveClass] as PrimitiveWrapper?
        val setClass = primitiveSet.primitiveClass as Class<*>
        if (setWrapper == null) {
            throw GeneralSecurityException("No wrapper found for " + setClass.name)
        }
        // The wrapper is looked up again and its input class must equal the set's primitive class,
        // or wrapping fails.
        if (setWrapper.inputPrimitiveClass() != setClass) {
            throw GeneralSecurityException("Wrong input primitive class, expected " + setWrapper.inputPrimitiveClass() + ", got " + setClass)
        }
        return setWrapper.wrap(primitiveSet)
    }

    /**
     * Applies unsigned-integer Matroska elements to parser or current-track state. Version and
     * encoding elements accept only the values their messages list and throw otherwise, and ids
     * not listed are ignored. Track fields require an open track entry, checked by
     * assertInTrackEntry.
     */
    @Throws(ParserException::class)
    fun onUnsignedElement(elementValue: Long, elementId: Int) {
        val parser = this.value as MkvParser
        when (elementId) {
            20529 -> if (elementValue != 0L) {
                throw ParserException.createForMalformedContainer("ContentEncodingOrder $elementValue not supported", null)
            }
            20530 -> if (elementValue != 1L) {
                throw ParserException.createForMalformedContainer("ContentEncodingScope $elementValue not supported", null)
            }
            131 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.type = elementValue.toInt()
            }
            136 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.flagDefault = elementValue == 1L
            }
            155 -> parser.blockDurationUs = parser.scaleTimecodeToUs(elementValue)
            159 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.channelCount = elementValue.toInt()
            }
            176 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.width = elementValue.toInt()
            }
            179 -> {
                parser.assertInCues(elementId)
                parser.cueTimesUs.add(parser.scaleTimecodeToUs(elementValue))
            }
            186 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.height = elementValue.toInt()
            }
            215 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.number = elementValue.toInt()
            }
            // Later block times add to this cluster time in onBinaryElement.
            231 -> parser.clusterTimecodeUs = parser.scaleTimecodeToUs(elementValue)
            238 -> parser.blockAdditionalId = elementValue.toInt()
            // Only the first position after element 187 opens is kept; onElementStart resets
            // seenClusterPosition for each one.
            241 -> if (!parser.seenClusterPosition) {
                parser.assertInCues(elementId)
                parser.cueClusterPositions.add(elementValue)
                parser.seenClusterPosition = true
            }
            251 -> parser.blockHasReferenceBlock = true
            16871 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.blockAddIdType = elementValue.toInt()
            }
            16980 -> if (elementValue != 3L) {
                throw ParserException.createForMalformedContainer("ContentCompAlgo $elementValue not supported", null)
            }
            17029 -> if (elementValue < 1L || elementValue > 2L) {
                throw ParserException.createForMalformedContainer("DocTypeReadVersion $elementValue not supported", null)
            }
            17143 -> if (elementValue != 1L) {
                throw ParserException.createForMalformedContainer("EBMLReadVersion $elementValue not supported", null)
            }
            18401 -> if (elementValue != 5L) {
                throw ParserException.createForMalformedContainer("ContentEncAlgo $elementValue not supported", null)
            }
            18408 -> if (elementValue != 1L) {
                throw ParserException.createForMalformedContainer("AESSettingsCipherMode $elementValue not supported", null)
            }
            // Stored as an absolute offset: a relative 4096 in a segment whose content starts at
            // 60 gives 4156.
            21420 -> parser.seekEntryPosition = elementValue + parser.segmentContentPosition
            21432 -> {
                val mode = elementValue.toInt()
                parser.assertInTrackEntry(elementId)
                // Maps file values to internal codes: 0 to 0, 1 to 2, 3 to 1 and 15 to 3. Any
                // other value leaves the previous stereoMode.
                when (mode) {
                    0 -> parser.currentTrack.stereoMode = 0
                    1 -> parser.currentTrack.stereoMode = 2
                    3 -> parser.currentTrack.stereoMode = 1
                    15 -> parser.currentTrack.stereoMode = 3
                }
            }
            21680 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.displayWidth = elementValue.toInt()
            }
            21682 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.displayUnit = elementValue.toInt()
            }
            21690 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.displayHeight = elementValue.toInt()
            }
            21930 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.flagForced = elementValue == 1L
            }
            21938 -> {
                parser.assertInTrackEntry(elementId)
                val track = parser.currentTrack
                track.hasColorInfo = true
                track.bitsPerChannel = elementValue.toInt()
            }
            21998 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.maxBlockAdditionId = elementValue.toInt()
            }
            22186 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.codecDelayNs = elementValue
            }
            22203 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.seekPreRollNs = elementValue
            }
            25188 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.audioBitDepth = elementValue.toInt()
            }
            30114 -> parser.blockPadding = elementValue
            30321 -> {
                parser.assertInTrackEntry(elementId)
                when (elementValue.toInt()) {
                    0 -> parser.currentTrack.projectionType = 0
                    1 -> parser.currentTrack.projectionType = 1
                    2 -> parser.currentTrack.projectionType = 2
                    3 -> parser.currentTrack.projectionType = 3
                }
            }
            2352003 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.defaultSampleDurationNs = elementValue.toInt()
            }
            2807729 -> parser.timecodeScale = elementValue
            21945 -> {
                parser.assertInTrackEntry(elementId)
                // File values 1 and 2 swap to internal 2 and 1; any other value keeps the track's
                // colorRange.
                when (elementValue.toInt()) {
                    1 -> parser.currentTrack.colorRange = 2
                    2 -> parser.currentTrack.colorRange = 1
                }
            }
            21946 -> {
                parser.assertInTrackEntry(elementId)
                val colorTransfer = ColorMapping.isoTransferCharacteristicsToColorTransfer(elementValue.toInt())
                // A result of -1 means no mapping exists, so the track keeps its earlier value.
                if (colorTransfer != -1) {
                    parser.currentTrack.colorTransfer = colorTransfer
                }
            }
            21947 -> {
                parser.assertInTrackEntry(elementId)
                // hasColorInfo is set even when the primaries value has no mapping.
                parser.currentTrack.hasColorInfo = true
                val colorSpace = ColorMapping.isoColorPrimariesToColorSpace(elementValue.toInt())
                if (colorSpace != -1) {
                    parser.currentTrack.colorSpace = colorSpace
                }
            }
            21948 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.maxContentLuminance = elementValue.toInt()
            }
            21949 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.maxFrameAverageLuminance = elementValue.toInt()
            }
        }
    }

    /**
     * Loads from the documents service held by the kind-6 use case and converts the response to an
     * outcome.
     */
    suspend fun fetchResult(): Any? {
        val response = ((this.value as GetSchoolBrandingUseCase).source as DocumentsService).load()
        return response.toOutcome()
    }

    suspend fun fetchResource(
        resourcePath: String,
    ): Outcome {
        // Needs a kind-12 holder whose inner holder wraps a GetCurrentLocaleUseCase.
        val response = ((this.value as TaggedHolder).value as GetCurrentLocaleUseCase)
            .loadResource(resourcePath)
        // Error responses give a FailureOutcome, and any other response must be a NetworkSuccess
        // whose value is wrapped.
        if (response.isError()) {
            return FailureOutcome()
        }
        return SuccessOutcome((response as NetworkSuccess).value)
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 3 prints the keyset summary from KeysetInfos; every other kind uses the default
            // object string.
            3 -> KeysetInfos.infoOf(value as KeysetMessage).toString()
            else -> super.toString()
        }
    }

    /**
     * Scans the builder's keys in value for a matching id, returning false for an empty keyset.
     */
    @Synchronized
    fun containsKeyId(keyId: Int): Boolean {
        val keyset = this.value as KeysetBuilderMessage
        val iterator = Collections.unmodifiableList(keyset.keyList).iterator()
        while (iterator.hasNext()) {
            if ((iterator.next() as KeyMessage).keyId == keyId) {
                return true
            }
        }
        return false
    }

    /**
     * Builds a new enabled key from the template with an id not yet in the keyset. The key is
     * returned, not added to the builder.
     */
    @Throws(GeneralSecurityException::class)
    fun createKey(template: KeyTemplateMessage): KeyMessage {
        synchronized(this) {
            val keyData = Registry.newKeyData(template)
            // Java monitors are reentrant, so this nested lock and containsKeyId's own lock on the
            // same object do not block.
            val newKeyId = synchronized(this) {
                var candidate = nextNonZeroInt()
                // Draws again until the id is free; ids are never 0.
                while (containsKeyId(candidate)) {
                    candidate = nextNonZeroInt()
                }
                candidate
            }
            val templatePrefixType = template.outputPrefixType
            // A template with an unknown prefix type gets TINK.
            val outputPrefixType = if (templatePrefixType == PrefixKind.UNKNOWN_PREFIX) {
                PrefixKind.TINK
            } else {
                templatePrefixType
            }
            val builder = KeyMessage.newBuilder()
            builder.setKeyData(keyData)
            builder.setKeyId(newKeyId)
            builder.setStatus(KeyStatusKind.ENABLED)
            builder.setOutputPrefixType(outputPrefixType)
            return builder.build()
        }
    }

    /**
     * Sets up parser state when a Matroska element opens: it resets per-block flags, starts a new
     * track with defaults, checks the segment, opens cue lists and decides how seeking is offered.
     * The output must already be attached, or the check throws.
     */
    @Throws(ParserException::class)
    fun onElementStart(elementId: Int, contentPosition: Long, contentSize: Long) {
        val parser = this.value as MkvParser
        StateChecks.checkNotNull(parser.output)
        when (elementId) {
            160 -> {
                parser.blockHasReferenceBlock = false
                parser.blockPadding = 0L
            }
            174 -> {
                // -1 marks a field the file has not set yet; the callbacks above fill in real
                // values later.
                val track = MkvTrack()
                track.apply {
                    width = -1
                    height = -1
                    bitsPerChannel = -1
                    displayWidth = -1
                    displayHeight = -1
                    displayUnit = 0
                    projectionType = -1
                    projectionPoseYaw = 0.0f
                    projectionPosePitch = 0.0f
                    projectionPoseRoll = 0.0f
                    projectionData = null
                    stereoMode = -1
                    hasColorInfo = false
                    colorSpace = -1
                    colorTransfer = -1
                    colorRange = -1
                    maxContentLuminance = 1000
                    maxFrameAverageLuminance = 200
                    primaryRChromaticityX = -1.0f
                    primaryRChromaticityY = -1.0f
                    primaryGChromaticityX = -1.0f
                    primaryGChromaticityY = -1.0f
                    primaryBChromaticityX = -1.0f
                    primaryBChromaticityY = -1.0f
                    whitePointChromaticityX = -1.0f
                    whitePointChromaticityY = -1.0f
                    maxMasteringLuminance = -1.0f
                    minMasteringLuminance = -1.0f
                    channelCount = 1
                    audioBitDepth = -1
                    sampleRate = 8000
                    codecDelayNs = 0L
                    seekPreRollNs = 0L
                    flagDefault = true
                    language = "eng"
                }
                parser.currentTrack = track
            }
            // Re-arms element 241 so it records one position for this element.
            187 -> parser.seenClusterPosition = false
            19899 -> {
                parser.seekEntryId = -1
                parser.seekEntryPosition = -1L
            }
            20533 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.hasContentEncryption = true
            }
            21968 -> {
                parser.assertInTrackEntry(elementId)
                parser.currentTrack.hasColorInfo = true
            }
            408125543 -> {
                val segmentPosition = parser.segmentContentPosition
                // The first segment sets the position; seeing the same position again is accepted,
                // while a different one throws.
                if (segmentPosition != -1L && segmentPosition != contentPosition) {
                    throw ParserException.createForMalformedContainer("Multiple Segment elements not supported", null)
                }
                parser.segmentContentPosition = contentPosition
                parser.segmentContentSize = contentSize
            }
            475249515 -> {
                // Fresh lists stop cue points from an earlier pass mixing with this one.
                parser.cueTimesUs = LongList()
                parser.cueClusterPositions = LongList()
            }
            // The seek map is sent only once. When cue seeking is on and the cues position is
            // known, the parser is told to read the cues first; otherwise an unseekable map with
            // the current duration is sent at once.
            524531317 -> if (!parser.seekMapSent) {
                if (parser.cuesSeekEnabled && parser.cuesContentPosition != -1L) {
                    parser.seekForCues = true
                } else {
                    parser.output.seekMap(UnseekableSeekMap(parser.durationUs))
                    parser.seekMapSent = true
                }
            }
        }
    }

    companion object {
        const val UNSET: Int = 0

        /**
         * Checks three child views in order and fails with the resource name of the first one
         * missing. Success returns a kind-27 holder around the root card.
         */
        @JvmStatic
        fun bind(view: View): TaggedHolder {
            var missingId = 2131362145
            if (ViewLookup.findChildById<ConstraintLayout>(2131362145, view) != null) {
                missingId = 2131363470
                if (ViewLookup.findChildById<AppCompatTextView>(2131363470, view) != null) {
                    missingId = 2131363487
                    if (ViewLookup.findChildById<TextView>(2131363487, view) != null) {
                        return TaggedHolder(27, view as MaterialCardView)
                    }
                }
            }
            // missingId always holds the id of the first lookup that failed.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        /**
         * Builds a boolean entry for key, default false, backed by the kind-0 holder's local store
         * through a read accessor (0) and a write accessor (1).
         */
        @JvmStatic
        fun entryFor(holder: TaggedHolder, key: String): KeyedEntry {
            val defaultValue = false
            val local = holder.value as LocalStore
            val readAccessor = LocalValueAccessor(0, local)
            val writeAccessor = LocalValueAccessor(1, local)
            return KeyedEntry(4, readAccessor, key, defaultValue, writeAccessor)
        }

        /**
         * Builds a key template from a type URL and the copied key bytes, then wraps it as a
         * kind-2 holder.
         */
        @JvmStatic
        fun createKeyTemplate(typeUrl: String, keyValue: ByteArray): TaggedHolder {
            val builder = KeyTemplateMessage.newBuilder()
            builder.setTypeUrl(typeUrl)
            val valueBytes = ByteString.copyFrom(keyValue, 0, keyValue.size)
            builder.setValue(valueBytes)
            // Ordinals 0 to 3 choose TINK, LEGACY, RAW or CRUNCHY; any other ordinal throws.
            val outputPrefixType = when (EnumOrdinals.ordinalOf(1)) {
                0 -> PrefixKind.TINK
                1 -> PrefixKind.LEGACY
                2 -> PrefixKind.RAW
                3 -> PrefixKind.CRUNCHY
                else -> throw IllegalArgumentException("Unknown output prefix type")
            }
            builder.setOutputPrefixType(outputPrefixType)
            return TaggedHolder(2, builder.build())
        }

        // Random positive key id; zero is never returned.
        @JvmStatic
        fun nextNonZeroInt(): Int {
            var result: Int
            val random = SecureRandom()
            val buffer = ByteArray(4)
            do {
                random.nextBytes(buffer)
                // Masking the top byte with 0x7f clears the sign bit, so results fall in 1 to
                // 2147483647, and a draw of 0 repeats the loop.
                result = ((buffer[0].toInt() and 0x7f) shl 24) or ((buffer[1].toInt() and 0xff) shl 16) or ((buffer[2].toInt() and 0xff) shl 8) or (buffer[3].toInt() and 0xff)
            } while (result == 0)
            return result
        }

        /**
         * Reads an encrypted keyset message from the reader's stream, decrypts it with the given
         * cipher and returns the keyset as a kind-3 holder. An empty ciphertext or an empty
         * decrypted keyset throws.
         */
        @JvmStatic
        @Throws(
            InvalidProtocolBufferException::class,
            CharConversionException::class,
            FileNotFoundException::class,
            GeneralSecurityException::class,
        )
        fun readEncryptedKeyset(reader: CreateChatThreadUseCase, keyCipher: KeyCipher): TaggedHolder {
            // The stream is closed after parsing, even when parsing fails.
            val encryptedKeyset = reader.openStream().use { stream ->
                EncryptedKeysetMessage.parseFrom(stream, ExtensionRegistryLite.getEmptyRegistry())
            }
            if (encryptedKeyset.encryptedKeyset.size() == 0) {
                throw GeneralSecurityException("empty keyset")
            }
            val keyset = try {
                // Decrypts with empty associated data, so the data must have been encrypted with
                // empty associated data too.
                val decrypted = KeysetMessage.parseFrom(
                    keyCipher.decrypt(encryptedKeyset.encryptedKeyset.toByteArray(), ByteArray(0)),
                    ExtensionRegistryLite.getEmptyRegistry(),
                )
                if (decrypted.keyCount <= 0) {
                    throw GeneralSecurityException("empty keyset")
                }
                decrypted
            } catch (exception: InvalidProtocolBufferException) {
                // Only a parse failure of the decrypted bytes becomes this message; a parse
                // failure of the outer message escapes as InvalidProtocolBufferException.
                throw GeneralSecurityException("invalid keyset, corrupted key material")
            }
            return TaggedHolder(3, keyset)
        }
    }
}
