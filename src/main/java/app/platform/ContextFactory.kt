/*
 * Holds an optional Android context and an integer kind. Depending on the kind, it acts as a
 * model-loader factory, a raw-resource opener and closer, a codec-adapter factory or a
 * system-service provider. Most methods dereference the context with !!, so an instance built from
 * a kind alone needs its context assigned first. The resource methods agree by kind: 16 works with
 * asset file descriptors, 17 with drawables and any other kind with input streams.
 */
package app.platform

import Gf.I_2
import Gf.j0_2
import L0.u_2
import L0.x_2
import Ve.j_2
import Ve.m_2
import Ve.t_2
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import bf.k_2
import c1.n_2
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import kotlin.math.min
import kotlinx.coroutines.suspendCancellableCoroutine
import localization.LocaleDto
import pf.E_2
import q2.h_2
import q2.i_2
import zc.o_2
import zc.p_2

// Shared context-holding helper; [kind] selects the behaviour of the methods that depend on it.
class ContextFactory : p_2, Pc.g_2, h_2 {
    /**
     * Set once at construction; it selects branches in the constructor, closeResource,
     * getResourceClass, k and openRawResource.
     */
    val kind: Int
    /**
     * Stays null after the one-argument constructor until it is assigned, as fromContext does;
     * methods using context!! throw NullPointerException while it is null.
     */
    var context: Context? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        // Kinds 4 and 5 pass the context to E_2.i first; kinds 5 and 7 keep the application
        // context, and every other kind keeps the context as passed.
        when (kind) {
            4 -> {
                E_2.i(context)
                this.context = context
            }
            5 -> {
                E_2.i(context)
                val applicationContext = context.applicationContext
                E_2.i(applicationContext)
                this.context = applicationContext
            }
            7 -> this.context = context.applicationContext
            else -> this.context = context
        }
    }

    constructor(context: Context, kind: Int, flag: Boolean) {
        this.kind = kind
        this.context = context
    }

    companion object {
        @JvmStatic
        fun getLocaleDto(locale: Locale): LocaleDto {
            // Language code iw stays iw from API 29 on and becomes he on older releases; other
            // languages pass through unchanged.
            val internalLang = when (locale.language) {
                "iw" -> if (Build.VERSION.SDK_INT >= 29) "iw" else "he"
                else -> locale.language
            }
            return LocaleDto(internalLang, locale.country, locale.displayName)
        }

        @JvmStatic
        fun fromContext(context: Context): ContextFactory {
            // Kind 13 matches no special branch, so every kind-dependent method takes its default
            // path.
            val factory = ContextFactory(13)
            factory.context = context
            return factory
        }
    }

    suspend fun loadFont(font: M0.b_2): Typeface {
        if (font !is M0.b_2) {
            throw IllegalArgumentException("Unknown font type: $font")
        }
        if (font !is M0.b_2) {
            throw IllegalArgumentException("Only GoogleFontImpl supported (actual $font)")
        }
        val weight = font.e
        val style = font.f
        // The query has the form name=...&weight=...&italic=0 or 1&besteffort=true or false, with
        // italic 1 when u_2.a(style, 1) holds.
        val query = StringBuilder("name=").append(font.c).append("&weight=")
            .append(weight.H).append("&italic=")
            .append(if (u_2.a(style, 1)) 1 else 0)
            .append("&besteffort=").append(if (font.g) "true" else "false")
            .toString()
        val request = com.google.android.material.datepicker.d_2(query)
        val italic = u_2.a(style, 1)
        val bold = weight.a(x_2.R) >= 0
        // Typeface style: 0 normal, 1 bold, 2 italic, 3 bold italic.
        var typefaceStyle = 2
        // Example: italic and bold give 3, italic alone keeps 2, bold alone gives 1 and neither
        // gives 0.
        if (italic && bold) {
            typefaceStyle = 3
        } else if (!italic) {
            typefaceStyle = if (bold) 1 else 0
        }
        return suspendCancellableCoroutine { continuation ->
            val callback = M0.c_2(continuation, font)
            // Uses the calling thread's looper, or the main looper when the thread has none; from
            // API 28 the handler comes from M0.e_2.a.a.
            val looper = Looper.myLooper() ?: Looper.getMainLooper()
            val handler = if (Build.VERSION.SDK_INT >= 28) M0.e_2.a.a(looper) else Handler(looper)
            t1.a_2.d(context, request, typefaceStyle, false, 0, handler, callback)
        }
    }

    fun buildComponent(): j_2 {
        // Fails with IllegalStateException when no context is set, before any component field is
        // filled.
        val currentContext = context
            ?: throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        val component = j_2()
        component.H = Xe.a_2.a(m_2.a)
        val contextInstance = af.c_2(2, currentContext)
        component.I = contextInstance
        val contextFactory = We.e_2(contextInstance, 0)
        component.J = Xe.a_2.a(We.g_2(contextInstance, contextFactory))
        val storedContext = component.I
        component.K = We.e_2(storedContext, 1)
        val wrappedProvider = Xe.a_2.a(af.c_2(1, storedContext))
        val indexedFactory = component.K
        val pairProvider = Xe.a_2.a(t_2(indexedFactory, wrappedProvider))
        component.L = pairProvider
        val bareInstance = af.c_2()
        val contextHolder = component.I
        val threePartFactory = af.d_2(contextHolder, pairProvider, bareInstance)
        val rootProvider = component.H
        val contextProvider = component.J
        val fivePartInstance = t_2(rootProvider, contextProvider, threePartFactory, pairProvider, pairProvider)
        val sevenPartInstance = k_2(contextHolder, contextProvider, pairProvider, threePartFactory, rootProvider, pairProvider, pairProvider)
        val fourPartFactory = af.d_2(rootProvider, pairProvider, threePartFactory, pairProvider)
        component.M = Xe.a_2.a(t_2(fivePartInstance, sevenPartInstance, fourPartFactory))
        return component
    }

    @Throws(IOException::class)
    fun closeResource(stream: Any?) {
        // Kind 17 closes nothing; kind 16 expects an AssetFileDescriptor and other kinds expect an
        // InputStream, so a mismatched argument throws ClassCastException.
        when (kind) {
            17 -> {}
            16 -> (stream as AssetFileDescriptor).close()
            else -> (stream as InputStream).close()
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getApplicationInfo2(flags: Int, packageName: String): ApplicationInfo =
        context!!.packageManager.getApplicationInfo(packageName, flags)

    fun getResourceClass(): Class<*> = when (kind) {
        16 -> AssetFileDescriptor::class.java
        17 -> Drawable::class.java
        else -> InputStream::class.java
    }

    override fun get(): Any? =
        context!!.getSystemService("connectivity") as android.net.ConnectivityManager?

    fun getScreenSizeClass(): Int {
        val config = context!!.resources.configuration
        val width = config.screenWidthDp
        val height = config.screenHeightDp
        // Returns 5 when smallestScreenWidthDp or screenWidthDp is over 600; for example, 800x1280
        // gives 5.
        if (config.smallestScreenWidthDp <= 600 && width <= 600
            && (width <= 960 || height <= 720) && (width <= 720 || height <= 960)
        ) {
            // Examples: 540x960 gives 4, 360x640 gives 3 because its width is at least 360, and
            // 320x568 gives 2.
            if (width < 500 && (width <= 640 || height <= 480)
                && (width <= 480 || height <= 640)
            ) {
                if (width >= 360) {
                    return 3
                }
                return 2
            }
            return 4
        }
        return 5
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo2(flags: Int, packageName: String): PackageInfo =
        context!!.packageManager.getPackageInfo(packageName, flags)

    fun getLayoutHeightLimit(): Int {
        val ctx = context!!
        val attrs = ctx.obtainStyledAttributes(null, j.a_2.a, 2130968585, 0)
        // Reads the layout dimension at index 13 of the styled attributes and falls back to 0 when
        // it is absent.
        val layoutDimension = attrs.getLayoutDimension(13, 0)
        val resources = ctx.resources
        // When the boolean resource is false, the value is capped at the dimension resource, so
        // 168 and 112 give 112; when it is true, the value is used as read.
        val actionBarHeight = if (!ctx.resources.getBoolean(2131034112)) {
            min(layoutDimension, resources.getDimensionPixelSize(2131165193))
        } else {
            layoutDimension
        }
        attrs.recycle()
        return actionBarHeight
    }

    /**
     * Kinds 0, 1 and 19 give ContextModelLoader with 0, 1 and 2; kinds 16 to 18 wrap this factory;
     * kind 20 and all other kinds wrap a loader from loaderFactory, for AssetFileDescriptor or
     * InputStream respectively.
     */
    override fun k(loaderFactory: zc.u_2): o_2 = when (kind) {
        0 -> ContextModelLoader(context, 0)
        1 -> ContextModelLoader(context, 1)
        16 -> zc.a_2(context, this)
        17 -> zc.a_2(context, this)
        18 -> zc.a_2(context, this)
        19 -> ContextModelLoader(context, 2)
        20 -> {
            val delegate = loaderFactory.b(Int::class.javaObjectType, AssetFileDescriptor::class.java)
            zc.a_2(context, delegate)
        }
        else -> {
            val delegate = loaderFactory.b(Int::class.javaObjectType, InputStream::class.java)
            zc.a_2(context, delegate)
        }
    }

    @Throws(IOException::class)
    override fun l(configuration: q2.g_2): i_2 {
        val sdkInt = h2.x_2.a
        // An asynchronous adapter is used from API 31 on, or on API 28 to 30 only with a context
        // set and the feature present; otherwise n_2 is used, so API 30 without the feature takes
        // n_2.
        if (sdkInt >= 23) {
            var asynchronous = true
            if (sdkInt < 31) {
                val ctx = context
                if (ctx == null || sdkInt < 28
                    || !ctx.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen")
                ) {
                    asynchronous = false
                }
            }
            if (asynchronous) {
                val trackType = e2.I_2.f(configuration.c.m)
                h2.a_2.u(
                    "DMCodecAdapterFactory",
                    "Creating an asynchronous MediaCodec adapter for track type " + h2.x_2.y(trackType)
                )
                val factory = Ic.p_2(trackType)
                factory.J = true
                return factory.l(configuration)
            }
        }
        return n_2().l(configuration)
    }

    fun isCallerInstantApp(): Boolean {
        val callerUid = Binder.getCallingUid()
        val myUid = Process.myUid()
        val ctx = context
        // A caller in this process is checked through vf.a_2.M; any other caller is looked up by
        // package name, and an unknown uid yields false.
        if (callerUid == myUid) {
            return vf.a_2.M(ctx)
        }
        val nameForUid = ctx!!.packageManager.getNameForUid(Binder.getCallingUid())
        if (nameForUid != null) {
            return ctx.packageManager.isInstantApp(nameForUid)
        }
        return false
    }

    /**
     * Opens the same type that getResourceClass reports and closeResource closes: kind 17 goes
     * through Tg.b_2.w, 16 returns an AssetFileDescriptor and others return an InputStream.
     */
    fun openRawResource(resources: Resources, res: Int, theme: Resources.Theme?): Any? = when (kind) {
        17 -> Tg.b_2.w(context, context, res, theme)
        16 -> resources.openRawResourceFd(res)
        else -> resources.openRawResource(res)
    }

    fun getMeasurementService(): I_2 {
        val service = j0_2.e(context, null, null).P
        j0_2.h(service)
        return service
    }

    fun startMeasurementService() {
        val service = j0_2.e(context, null, null).P
        j0_2.h(service)
        // Performs the same lookup as getMeasurementService, then logs a startup message through
        // service.U instead of returning the service.
        service.U.d("Local AppMeasurementService is starting up")
    }
}
