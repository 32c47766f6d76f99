/*
 * Bundles several unrelated framework callbacks in one class: a subtitle parser factory that
 * accepts no format, a pool resetter that empties lists, a Glide encoder that writes a GIF's
 * source bytes to a file, and a flag supplier whose value is chosen by kind. Only getFlagValue
 * reads kind; the other members ignore it. The companion object adds stateless helpers that read a
 * page number from paging links, show the translations onboarding dialog unless it is already
 * visible, and check session-replay state in a monitoring context.
 */
package app.auth.login

import android.net.Uri
import android.util.Log
import androidx.fragment.app.FragmentManager
import app.dispatch.FlagSupplier
import com.bumptech.glide.load.engine.Resource as ResourceHolder
import com.bumptech.glide.util.ByteBufferUtil as BufferUtils
import cleanup.Cleaner
import com.branelor.api.models.MetaResponse
import com.branelor.auth.login.ui.TranslationsOnboardingDialogFragment
import com.google.android.gms.internal.measurement.A3_2
import com.google.android.gms.internal.measurement.P2_2
import com.google.android.gms.internal.measurement.Q3_2
import com.google.android.gms.internal.measurement.R2_2
import com.google.android.gms.internal.measurement.S3_2
import com.google.android.gms.internal.measurement.U2_2
import com.google.android.gms.internal.measurement.W2_2
import com.google.android.gms.internal.measurement.W3_2
import com.google.android.gms.internal.measurement.Y3_2
import com.google.android.gms.internal.measurement.a3_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.f4_2
import com.google.android.gms.internal.measurement.h3_2
import com.google.android.gms.internal.measurement.j3_2
import com.google.android.gms.internal.measurement.s3_2
import com.google.android.gms.internal.measurement.u3_2
import com.google.android.gms.internal.measurement.y3_2
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options as EncodeOptions
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.resource.gif.GifDrawable as AnimatedImage
import com.branelor.auth.login.ui.TranslationsDialogShownFlags
import java.io.File
import java.io.IOException
import androidx.media3.common.Format as TrackFormat
import monitoring.MonitoringContext
import com.bumptech.glide.util.pool.FactoryPools
import androidx.media3.extractor.text.SubtitleParser as Parser
import utils.BooleanUtils

/**
 * kind selects the branch of getFlagValue; values 4 to 15 have their own branch and any other
 * value takes the last one.
 */
class ModuleDispatcher(val kind: Int) : ResourceEncoder<AnimatedImage>, FlagSupplier, FactoryPools.Resetter<Any>, Cleaner,
    Parser.Factory {
    companion object {
        /**
         * Reads page_no from the last link, e.g. ...?page_no=5 gives 5; a null response, null
         * links, null last link or missing parameter gives 1, and a non-numeric value makes toInt
         * throw NumberFormatException.
         */
        fun parsePageNumber(response: MetaResponse?): Int {
            return response?.links?.last?.let { value ->
                Uri.parse(value).getQueryParameter("page_no")?.toInt()
            } ?: 1
        }

        fun showTranslationsOnboardingDialog(
            fragmentManager: FragmentManager,
            onSaveClick: (TranslationsDialogShownFlags) -> Unit,
            onMoreLanguagesClick: () -> Unit
        ) {
            // The tag is the simple name "ModuleDispatcher", so a call made while a dialog under
            // that tag is visible shows nothing new.
            val currentTag = ModuleDispatcher::class.java.simpleName
            // The visibility is negated before BooleanUtils.orTrue; it is null when no fragment
            // holds the tag.
            if (BooleanUtils.orTrue(fragmentManager.findFragmentByTag(currentTag)?.isVisible?.not())) {
                val fragment = TranslationsOnboardingDialogFragment()
                fragment.setStyle(2, 2132082990)
                // Not cancelable, so a back press or an outside tap does not dismiss it.
                fragment.isCancelable = false
                fragment.dismissCallback = onSaveClick
                fragment.confirmCallback = onMoreLanguagesClick
                fragment.show(fragmentManager, currentTag)
            }
        }

        fun hasSessionReplay(datadogContext: MonitoringContext, viewId: String): Boolean {
            // Expects featureContexts["session-replay"] to map view ids to maps holding a
            // has_replay Boolean; with no such entry the result is false.
            val viewsMap = datadogContext.featureContexts["session-replay"] as Map<*, *>?
                ?: return false
            // Safe casts at each level mean a missing view, a non-map entry or a non-Boolean flag
            // gives false; e.g. {"v1": {"has_replay": true}} yields true for "v1" and false for
            // "v2".
            return ((viewsMap[viewId] as? Map<*, *>)?.get("has_replay") as? Boolean) ?: false
        }
    }

    /**
     * supportsFormat returns false for every format, so callers that check it first never reach
     * this throw.
     */
    override fun create(format: TrackFormat): Parser =
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    override fun supportsFormat(format: TrackFormat): Boolean = false

    override fun getCueReplacementBehavior(format: TrackFormat): Int = 1

    /**
     * The pooled object must be a MutableList; it goes back to the pool empty, and any other type
     * throws ClassCastException.
     */
    override fun reset(o: Any) {
        (o as MutableList<*>).clear()
    }

    override fun encode(o: ResourceHolder<AnimatedImage>, file: File, options: EncodeOptions): Boolean {
        // Unwraps the Glide resource to the GifDrawable it holds.
        val drawable = (o as ResourceHolder<*>).get() as AnimatedImage
        return try {
            // The read-only duplicate shares the bytes but has its own position, so writing it out
            // leaves the drawable's buffer position untouched.
            val content = drawable.buffer.asReadOnlyBuffer()
            BufferUtils.toFile(content, file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    /**
     * SOURCE tells Glide this encoder stores the original data rather than a transformed result.
     */
    override fun getEncodeStrategy(options: EncodeOptions): EncodeStrategy = EncodeStrategy.SOURCE

    override fun getFlagValue(): Any? = when (this@ModuleDispatcher.kind) {
        // toInt keeps the low 32 bits of the Long, e.g. 300L becomes 300.
        4 -> {
            P2_2.I.get()
            (R2_2.P.a() as Long).toInt()
        }
        5 -> {
            P2_2.I.get()
            R2_2.w.a() as Long
        }
        6 -> {
            P2_2.I.get()
            R2_2.W.a() as Long
        }
        7 -> {
            Q3_2.I.get()
            S3_2.a.a() as Boolean
        }
        8 -> {
            a3_2.I.get()
            c3_2.d.a() as Boolean
        }
        9 -> {
            P2_2.I.get()
            R2_2.F.a() as String?
        }
        10 -> {
            P2_2.I.get()
            R2_2.i.a() as String?
        }
        11 -> {
            s3_2.I.get()
            u3_2.c.a() as Boolean
        }
        12 -> {
            d4_2.I.get()
            f4_2.c.a() as Boolean
        }
        13 -> {
            y3_2.I.get()
            A3_2.a.a() as Boolean
        }
        14 -> {
            W3_2.I.get()
            Y3_2.f.a() as Boolean
        }
        15 -> {
            h3_2.I.get()
            j3_2.b.a() as Boolean
        }
        else -> {
            // Any kind outside 4 to 15, such as 0 or 16, lands here.
            U2_2.I.get()
            W2_2.b.a() as Boolean
        }
    }
}
