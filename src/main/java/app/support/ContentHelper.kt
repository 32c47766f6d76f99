/*
 * ContentHelper is one class that plays several roles: the constructor sets kind and stores the
 * role's backing object in left, and each interface method casts left to the type its role
 * expects. Kind 2 wraps a platform ContentInfo.Builder, and build() hands the result to a new kind
 * 3 instance, which answers getClip, getFlags, getSource and toString from the wrapped
 * ContentInfo. Other constructors hold an insets controller, a GestureDetector, a context, fling
 * decay parameters, a repository or loader settings. encode copies an InputStream into a file
 * through a pooled buffer, and create assembles a LoadJob from a ValueRecord.
 */
package app.support

import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.GestureDetector
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import constants.ScrollFriction
import constants.StandardGravity
import contexts.ContextHolder
import displays.DisplayProvider
import encoding.DataEncoder
import encoding.EncodeOptions
import executor.TaskExecutor
import factory.InstanceFactory
import insets.InsetsControllerFallback
import loader.IndexedLoader
import loader.Loader
import loader.LoaderFactory
import loader.LoaderOptions
import loader.LoaderRegistry
import loader.TimeoutSetting
import motion.DecayParameters
import platform.ContentInfoCalls
import pool.ArrayCache
import pools.InstancePool
import records.ValueRecord
import app.velvorio.RoomsRepository
import androidx.compose.runtime.mutableStateOf
import screen.DisplayReceiver
import androidx.compose.ui.unit.Density as ScreenDensity
import viewcompat.ContentInfoBuilder
import viewcompat.ContentInfoHolder
import viewcompat.ContentInfoSource
import viewcompat.InsetsControllerImpl

class ContentHelper : DisplayProvider, InstanceFactory, ContentInfoBuilder, ContentInfoSource, LoaderFactory, DataEncoder {
    // Selects which role this instance plays; the meaning of left depends on it.
    @JvmField
    val kind: Int
    /**
     * Each override casts this to its own role's type, so calling a method that belongs to another
     * kind fails with ClassCastException.
     */
    @JvmField
    val left: Any?

    constructor(kind: Int, left: Any?) {
        this.kind = kind
        this.left = left
    }

    /**
     * Builder role: the clip and the int go unchanged to ContentInfoCalls.newBuilder, and the
     * setters below mutate that builder until build() is called.
     */
    constructor(data: ClipData?, i: Int) {
        kind = 2
        left = ContentInfoCalls.newBuilder(data, i)
    }

    /**
     * This getter and the other reader methods need kind 3, where left is a ContentInfo.
     */
    override fun getClip(): ClipData? {
        return (left as ContentInfo).clip
    }

    constructor(info: ContentInfo) {
        kind = 3
        left = info
    }

    override fun getFlags(): Int {
        return (left as ContentInfo).getFlags()
    }

    override fun getWrapped(): ContentInfo? {
        return left as ContentInfo
    }

    override fun getSource(): Int {
        return (left as ContentInfo).getSource()
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoCalls.setLinkUri(left as ContentInfo.Builder, uri)
    }

    override fun setFlags(i: Int) {
        ContentInfoCalls.setFlags(left as ContentInfo.Builder, i)
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoCalls.setExtras(left as ContentInfo.Builder, bundle)
    }

    /**
     * The built ContentInfo gets a new kind 3 ContentHelper, so the reader methods work on the
     * result.
     */
    override fun build(): ContentInfoHolder? {
        return ContentInfoHolder(ContentHelper((left as ContentInfo.Builder).build()))
    }

    constructor(context: Context?) {
        kind = 6
        left = ContextHolder(context)
    }

    /**
     * On API 30 and above the controller also gets the view assigned after construction; below
     * that the fallback gets the view only through its constructor.
     */
    constructor(view: View?) {
        kind = 5
        left = if (Build.VERSION.SDK_INT >= 30) {
            InsetsControllerImpl(1, view)
            .apply {
            this.view = view
            }
        } else {
            InsetsControllerFallback(1, view)
        }
    }

    /**
     * Needs left to be a WindowManager, which only the general (kind, left) constructor can
     * supply, and throws NullPointerException on a null receiver.
     */
    override fun provideDisplay(receiver: DisplayReceiver?) {
        receiver!!.accept((left as WindowManager).defaultDisplay)
    }

    constructor(context: Context?, gestureListener: GestureDetector.OnGestureListener?) {
        kind = 4
        left = GestureDetector(context, gestureListener, null)
    }

    override fun release() {
    }

    /**
     * Same kind 5 as the View constructor, but it wraps an existing platform controller and leaves
     * the view null.
     */
    constructor(controller: WindowInsetsController?) {
        kind = 5
        val impl = InsetsControllerImpl(1, null)
        impl.controller = controller
        left = impl
    }

    constructor(density: ScreenDensity?) {
        kind = 9
        val friction = ScrollFriction.value
        val parameters = DecayParameters()
        parameters.friction = friction
        // Throws NullPointerException on a null density; at density 2.0 the coefficient below
        // comes to about 2 × 386.0878 × 160 × 0.84 ≈ 103,780.
        val screenDensity = density!!.density
        val gravity = StandardGravity.value
        // Earth gravity in inches per second squared, scaled to pixels per inch.
        parameters.coefficient = screenDensity * 386.0878f * 160.0f * 0.84f
        left = parameters
    }

    constructor(repository: RoomsRepository) {
        kind = 11
        left = repository
    }

    /**
     * The registry argument is ignored; left must be LoaderOptions or null, as the kind 12
     * constructor provides.
     */
    override fun createLoader(registry: LoaderRegistry?): Loader? {
        return IndexedLoader(1, left as LoaderOptions?)
    }

    /**
     * Kind 12 gets LoaderOptions(7), kind 13 gets TimeoutSetting(500L), and any other kind gets a
     * Compose mutable state that starts as null.
     */
    constructor(kind: Int) {
        this.kind = kind
        left = when (kind) {
            12 -> LoaderOptions(7)
            13 -> TimeoutSetting(500L)
            else -> mutableStateOf(null)
        }
    }

    /**
     * Copies the stream to the file in 64 KiB chunks and returns true only if every read and write
     * and the close succeed; an IOException is logged at debug level and gives false.
     */
    override fun encode(data: Any?, file: File?, options: EncodeOptions?): Boolean {
        val stream: InputStream? = data as InputStream?
        val arrayPool: ArrayCache = left as ArrayCache
        val buffer: ByteArray = arrayPool.obtain(65536, ByteArray::class.java) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read = stream!!.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            // Closing inside the try makes a failed flush count as failure; the second close in
            // finally then has its exception swallowed.
            output.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                }
            }
            // The buffer goes back to the pool on every path, so it must not be used after this.
            arrayPool.recycle(buffer)
        }
        return success
    }

    /**
     * Record slots map as follows: first to fourth are executors passed in order, fifth is the job
     * listener, sixth the resource listener and seventh the pool.
     */
    override fun create(): Any? {
        val record = left as ValueRecord
        val executor = record.first as TaskExecutor?
        val listener = record.fifth as LoadJobListener?
        val resourceListener = record.sixth as ResourceListener?
        val secondExecutor = record.second as TaskExecutor?
        val thirdExecutor = record.third as TaskExecutor?
        val fourthExecutor = record.fourth as TaskExecutor?
        val pool = record.seventh as InstancePool?
        return LoadJob(executor, secondExecutor, thirdExecutor, fourthExecutor, listener, resourceListener, pool)
    }

    override fun toString(): String {
            return when (kind) {
                3 -> "ContentInfoCompat{" + (left as ContentInfo?) + "}"
                else -> super.toString()
            }
    }
}
