/*
 * Gathers stateless top-level helpers: parsing and reformatting date strings, fetching a web
 * page's title with jsoup, Android dialog, intent, notification, file and bitmap helpers, Compose
 * wrappers, a reflective view setter, a jsoup tree walk and gson parsers for event records. Most
 * date formatters share one path. parseDate, parseUtcDate or parseDateOrDefault turn the text into
 * a Date in a chosen zone, the Date goes into a Calendar, and a new SimpleDateFormat built from an
 * AppSettings pattern prints it in the device's default zone. parseDate returns null instead of
 * throwing, so those formatters print the current time for text that no pattern accepts. Every
 * gson parser except parseSignalEvent wraps IllegalStateException, NumberFormatException and
 * NullPointerException in JsonParseException, so callers handle one exception type.
 */
package analytics.tasks

import E0.j_2
import E0.v_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import okhttp3.Headers
import androidx.fragment.app.Fragment
import Vd.D0_2
import Vd.O1_2
import Vd.Q_2
import Vd.c0_2
import Vd.j1_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Lifecycle
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import collector.LifecycleCollector
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import extensions.isTrue
import extensions.orFalse
import com.google.gson.JsonParser
import extensions.isAbsent
import extensions.isPresent
import androidx.compose.ui.Modifier
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.Reader
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.text.Normalizer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DecimalStyle
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.reflect.KClass
import androidx.compose.ui.graphics.Shape
import androidx.core.app.NotificationManagerCompat
import logging.Logger
import mention.MentionConstants
import org.jsoup.Jsoup
import org.jsoup.nodes.Node
import org.jsoup.select.Collector
import org.jsoup.internal.StringUtil
import org.jsoup.select.Evaluator
import org.jsoup.select.NodeVisitor
import org.jsoup.helper.Validate
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintAttribute
import androidx.constraintlayout.motion.widget.Debug
import androidx.core.graphics.drawable.DrawableCompat
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import okhttp3.CacheControl
import okhttp3.internal.toNonNegativeInt
import com.google.common.base.Strings
import settings.AppSettings

/**
 * Formats the calendar's instant with the AppSettings date pattern in the device's default zone;
 * the calendar's own zone plays no part, because SimpleDateFormat uses its own zone.
 */
fun Calendar.formatCalendar(): String {
    val dateFormat = SimpleDateFormat(AppSettings.dateFormats().datePattern())
    return dateFormat.format(this.time)
}
/**
 * Parses this text in UTC when isUtcTimeZone is true, otherwise in the device zone. It prints in
 * the device zone, with the full date-time pattern when isWithTimezone is true and the date-time
 * pattern otherwise. Example: with isUtcTimeZone true, a zone-less 12:00 value on a device at
 * UTC+2 prints as 14:00.
 */
fun String.reformatDate(isWithTimezone: Boolean, isUtcTimeZone: Boolean): String {
    try {
        val initialTimezone: TimeZone = if (isUtcTimeZone) {
            TimeZone.getTimeZone("UTC")
        } else {
            TimeZone.getDefault()
        }

        // parseDate returns null rather than throwing, so text that no pattern accepts leaves the
        // calendar at the current time, and the current time is printed.
        val date = this.parseDate(initialTimezone)

        val calendar = if (isUtcTimeZone) {
            Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        } else {
            Calendar.getInstance(TimeZone.getDefault())
        }

        if (date != null) {
            calendar.time = date
        }
        // Changing the calendar's zone keeps the instant unchanged; the printed zone comes from
        // the SimpleDateFormat below, which uses the default zone either way.
        calendar.timeZone = TimeZone.getDefault()

        val dateFormatString =
            if (isWithTimezone) AppSettings.dateFormats().fullDateTimePattern().toString() else AppSettings.dateFormats().dateTimePattern().toString()
        val dateFormat = SimpleDateFormat(dateFormatString)
        return dateFormat.format(calendar.time)
    } catch (e: ParseException) {
        Logger.instance.error(e.message ?: "")
        return ""
    }
}
/**
 * Shorthand that always reads the text as UTC; with the default argument it prints with the
 * date-time pattern, not the full one.
 */
fun String.reformatDateWithDefault(isWithTimezone: Boolean = false): String {
    return this.reformatDate(isWithTimezone, true)
}
/**
 * Parses in the device zone and prints with the caller's pattern. pattern must be a valid
 * SimpleDateFormat pattern, because the constructor throws IllegalArgumentException for a bad one
 * and only ParseException is caught here.
 */
fun String.formatDateWithPattern(pattern: String): String {
    try {
        val date = this.parseDate(TimeZone.getDefault())
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        if (date != null) {
            calendar.time = date
        }
        calendar.timeZone = TimeZone.getDefault()

        AppSettings.dateFormats()
        val dateFormat = SimpleDateFormat(pattern)
        return dateFormat.format(calendar.time)
    } catch (e: ParseException) {
        Logger.instance.error(e.message ?: "")
        return ""
    }
}
/**
 * Same as formatCalendar, but uses the AppSettings time pattern.
 */
fun Calendar.formatCalendarLong(): String {
    val dateFormat = SimpleDateFormat(AppSettings.dateFormats().timePattern())
    return dateFormat.format(this.time)
}
/**
 * Reads the text as UTC through parseDateOrDefault and prints only the AppSettings time pattern in
 * the device zone; formatDateAt uses it for the part after " at ".
 */
fun String.reformatIsoDate(): String {
    try {
        val inputTimeZone = TimeZone.getTimeZone("UTC")
        val outputTimeZone = TimeZone.getTimeZone("UTC")

        val dateString = this
        // parseDateOrDefault tries the plain seconds pattern first and falls back to the full
        // parseDate list.
        val date = dateString.parseDateOrDefault(inputTimeZone)

        val calendar = Calendar.getInstance(outputTimeZone)
        if (date != null) {
            calendar.time = date
        }
        calendar.timeZone = TimeZone.getDefault()

        val dateFormat = SimpleDateFormat(AppSettings.dateFormats().timePattern())
        return dateFormat.format(calendar.time)
    } catch (e: ParseException) {
        Logger.instance.error(e.message ?: "")
        return ""
    }
}
/**
 * Blocks while jsoup fetches and parses the page. The og:title meta tag wins over the head's title
 * element. If og:title tags exist but none has a content attribute, the result is an empty string
 * rather than the title element's text. A null receiver becomes an empty URL, which jsoup rejects,
 * so null comes back.
 */
fun String?.extractPageTitle(): String? {
    // fetch the page and extract its title; on failure the input is returned
    var result = this
    var pageTitle = ""

    try {
        val doc = Jsoup.connect(this.orEmpty()).get()
        val titleElement = doc.select("meta[property=og:title]")
        if (!titleElement.isEmpty()) {
            for (element in titleElement) {
                if (element.hasAttr("content")) {
                    pageTitle = element.attr("content")
                    break
                }
            }
        } else {
            // no og:title, use the title tag of the head
            val head = doc.head()
            val titleTag = Collector.findFirst(Evaluator.Tag("title"), head)
            if (titleTag != null) {
                val text = titleTag.text()
                val builder = StringUtil.borrowBuilder()
                // Collapses each run of whitespace inside the title to a single space before the
                // trim.
                StringUtil.appendNormalisedWhitespace(builder, text, false)
                pageTitle = StringUtil.releaseBuilder(builder).trim()
            }
        }
        // Reached only when the fetch and parse succeed, so even an empty title replaces the
        // input.
        result = pageTitle
    } catch (e: Exception) {
        Logger.instance.error(e.message ?: pageTitle)
    }
    return result
}
/**
 * Returns "Unknown" when isPresent reports no text. Otherwise it parses as UTC and prints in the
 * device zone, with the full date-time pattern when isWithTime is true and the date-time pattern
 * otherwise.
 */
fun String.formatTimestamp(isWithTime: Boolean): String {
    var formattedDate = "Unknown"

    if (!this.isPresent()) {
        return formattedDate
    }

    try {
        val date: Date? = this.parseUtcDate()

        val calendar = Calendar.getInstance()
        if (date != null) {
            calendar.time = date
        }
        calendar.timeZone = TimeZone.getDefault()

        val dateFormatString =
            if (isWithTime) AppSettings.dateFormats().fullDateTimePattern().toString() else AppSettings.dateFormats().dateTimePattern().toString()
        val dateFormat = SimpleDateFormat(dateFormatString)
        formattedDate = dateFormat.format(calendar.time)
    } catch (e: ParseException) {
        Logger.instance.error(e.message ?: "")
    }
    return formattedDate
}
/**
 * Prints with the AppSettings date pattern, not a time pattern; text that isPresent rejects gives
 * "Unknown".
 */
fun String.formatTimestampTime(): String {
    var formattedTime = "Unknown"

    if (!this.isPresent()) {
        return formattedTime
    }

    try {
        val date: Date? = this.parseUtcDate()

        val calendar = Calendar.getInstance()
        if (date != null) {
            calendar.time = date
        }
        calendar.timeZone = TimeZone.getDefault()

        val dateFormat = SimpleDateFormat(AppSettings.dateFormats().datePattern().toString())
        formattedTime = dateFormat.format(calendar.time)
    } catch (e: ParseException) {
        Logger.instance.error(e.message ?: "")
    }

    return formattedTime
}
/**
 * Parses as UTC and prints the time pattern. Unlike formatTimestampOrEmpty it skips the isPresent
 * check, so empty text reaches parseDate, fails every pattern and prints the current time.
 */
fun String.formatTimestampLong(): String {
    try {
        val date: Date? = this.parseUtcDate()
        val calendar = Calendar.getInstance()
        if (date != null) {
            calendar.time = date
        }
        calendar.timeZone = TimeZone.getDefault()

        val dateFormat = SimpleDateFormat(AppSettings.dateFormats().timePattern())
        return dateFormat.format(calendar.time)
    } catch (e: ParseException) {
        Logger.instance.error(e.message ?: "")
        return ""
    }
}
/**
 * Returns an empty string for text that isPresent rejects; otherwise gives the same time-pattern
 * output as formatTimestampLong.
 */
fun String.formatTimestampOrEmpty(): String {
    if (!this.isPresent()) {
        return ""
    }

    try {
        val date: Date? = this.parseUtcDate()
        val calendar = Calendar.getInstance()
        if (date != null) {
            calendar.time = date
        }
        calendar.timeZone = TimeZone.getDefault()

        val dateFormat = SimpleDateFormat(AppSettings.dateFormats().timePattern())
        return dateFormat.format(calendar.time)
    } catch (e: ParseException) {
        Logger.instance.error(e.message ?: "")
        return ""
    }
}
/**
 * For URLs starting with either of the two prefixes checked here, the result is the page title
 * fetched by extractPageTitle, which blocks on the network. Any other URL comes back unchanged.
 */
fun resolveDocumentUrl(url: String): String? {
    var docUrl: String? = url
    if (url.isGoogleDriveUrl()) {
        docUrl = url.extractPageTitle()
    } else if (url.startsWith("https://docs.google.com", false)) {
        docUrl = url.extractPageTitle()
    }
    return docUrl
}
/**
 * Joins the long date pattern output, the literal " at " and reformatIsoDate's time text. Text
 * that no pattern accepts prints the current date before " at ".
 */
fun String.formatDateAt(): String {
    AppSettings.dateFormats()
    val formattedDate = try {
        TimeZone.getTimeZone("UTC")
        val date = this.parseDateOrDefault(TimeZone.getDefault())
        val calendar = Calendar.getInstance(TimeZone.getDefault())

        if (date != null) {
            calendar.time = date
        }
        calendar.timeZone = TimeZone.getDefault()

        val dateFormat = SimpleDateFormat(AppSettings.dateFormats().longDatePattern().toString())
        dateFormat.format(calendar.time)
    } catch (e: ParseException) {
        Logger.instance.error(e.message ?: "")
        ""
    }

    AppSettings.dateFormats()
    return formattedDate + " at " + this.reformatIsoDate()
}
fun j_2.getValueOrDefault(key: v_2<*>): Any? {
    val value = this.H[key]
    return value
}
/**
 * Builds a File inside the app's external Pictures directory and creates that directory if it is
 * missing. A failed mkdirs is only logged, and the file itself is not created here.
 */
fun Context.getPicturesFile(fileName: String): File {
    val externalFilesDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    if (externalFilesDir != null && !externalFilesDir.exists() && !externalFilesDir.mkdirs()) {
        Logger.instance.log("Main", "failed to create directory")
    }
    return File("${externalFilesDir?.path}${File.separator}$fileName")
}
/**
 * Returns the last REGEX_MENTIONS hit in the input, or an empty string for null input or when
 * nothing is found.
 */
fun extractLastMatch(input: String?): String {
    val match = MentionConstants.REGEX_MENTIONS.matcher(input ?: "")
    var lastMatch: String? = ""

    // Each find resumes after the previous match, so the loop ends holding the final one.
    while (match.find()) {
        lastMatch = match.group()
    }

    // The last hit is kept only if the pattern also matches it as a whole string on its own;
    // otherwise the result is empty.
    return if (lastMatch.isNullOrEmpty() || !MentionConstants.REGEX_MENTIONS.matcher(lastMatch)
            .matches()
    ) {
        ""
    } else {
        lastMatch
    }
}
/**
 * Resolves the theme attribute, following references, and returns the raw data word, which for a
 * color attribute is the ARGB color.
 */
fun Context.resolveThemeAttribute(attributeId: Int): Int {
    val typedValue = TypedValue()
    this.theme.resolveAttribute(attributeId, typedValue, true)
    return typedValue.data
}
fun String.isGoogleDriveUrl(): Boolean {
    return this.startsWith("https://drive.google.com", false)
}
/**
 * True when the text does not fully match Android's email address pattern.
 */
fun String.isInvalidEmail(): Boolean {
    return !Patterns.EMAIL_ADDRESS.matcher(this).matches()
}
/**
 * Invalid unless the text is exactly 10 characters long and fully matches Android's phone pattern.
 * Separators count toward the length, so ten digits written with two dashes make 12 characters and
 * are rejected.
 */
fun String.isInvalidPhone(): Boolean {
    val phone = Patterns.PHONE.matcher(this).matches()
    return this.length != 10 || !phone
}
/**
 * True when isAbsent reports the list absent; otherwise true only for an empty list.
 */
fun List<*>?.isNullOrEmptyList(): Boolean {
    return if (this.isAbsent()) true
    else this?.isEmpty().orFalse()

}
/**
 * Starts a coroutine in the owner's lifecycleScope. Its body is a LifecycleCollector built from
 * the owner, the target state, the dispatch flag, this flow and the observer. The job ends when
 * the owner's lifecycle is destroyed, and the caller gets no Job to cancel it sooner.
 */
fun Flow<*>.observeWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    dispatchImmediate: Boolean = true,
    observer: suspend (Any?) -> Unit,
) {
    lifecycleOwner.lifecycleScope.launch(
        kotlin.coroutines.EmptyCoroutineContext,
        kotlinx.coroutines.CoroutineStart.DEFAULT,
        LifecycleCollector(lifecycleOwner, state, dispatchImmediate, this, observer, null),
    )
}
/**
 * Shows a two-button dialog at once. The positive button runs acceptAction and the negative button
 * runs declineAction, which does nothing by default. The receiver must be a context that can host
 * a dialog, such as an activity.
 */
fun Context.showConfirmDialog(
    titleResId: Int,
    messageResId: Int,
    acceptAction: () -> Unit,
    declineAction: () -> Unit = {}
) {
    val alertDialogBuilder = AlertDialog.Builder(this).setTitle(this.resources.getString(titleResId))
    alertDialogBuilder.setMessage(alertDialogBuilder.context.getText(messageResId))
    val negativeText = this.resources.getString(2132017906)
    alertDialogBuilder.setNegativeButton(negativeText, DialogInterface.OnClickListener { _, _ -> declineAction() })
    val positiveText = this.resources.getString(2132018272)
    alertDialogBuilder.setPositiveButton(positiveText, DialogInterface.OnClickListener { _, _ -> acceptAction() })
    alertDialogBuilder.create().show()
}
/**
 * Asks the maps app, pinned by its package, to start navigation to the coordinates; null values
 * are formatted as the text "null". When no activity handles the intent, for example when that app
 * is missing, a long toast is shown instead.
 */
fun Context.openMapsNavigation(latitude: String?, longitude: String?) {
    try {
        val uri = String.format("google.navigation:q=%s,%s", latitude, longitude)
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        i.setPackage("com.google.android.apps.maps")
        this.startActivity(i)
    } catch (anfre: ActivityNotFoundException) {
        Toast.makeText(
            this, this.getString(2132017664), Toast.LENGTH_LONG
        )
            .show()
    }
}
fun parseCacheControl(headers: Headers): CacheControl {
    var noCache = false
    var noStore = false
    var maxAgeSeconds = -1
    var sMaxAgeSeconds = -1
    var isPrivate = false
    var isPublic = false
    var mustRevalidate = false
    var maxStaleSeconds = -1
    var minFreshSeconds = -1
    var onlyIfCached = false
    var noTransform = false
    var immutable = false

    var canUseHeaderValue = true
    var headerValue: String? = null

    val size = headers.size
    for (i in 0 until size) {
        val name = headers.name(i)
        val value = headers.value(i)

        when {
            name.equals("Cache-Control", ignoreCase = true) -> {
                if (headerValue != null) {
                    canUseHeaderValue = false
                } else {
                    headerValue = value
                }
            }

            name.equals("Pragma", ignoreCase = true) -> {
                canUseHeaderValue = false
            }

            else -> continue
        }
        var pos = 0

        while (pos < value.length) {
            val tokenStart = pos
            // move to the next '=', ',' or ';'
            while (pos < value.length && !"=,;".contains(value[pos])) {
                pos++
            }

            val directive = value.substring(tokenStart, pos).trim()
            var parameter: String?

            if (pos == value.length || value[pos] == ',' || value[pos] == ';') {
                pos++
                parameter = null
            } else {
                pos++
                // skip spaces and tabs
                while (pos < value.length && (value[pos] == ' ' || value[pos] == '\t')) {
                    pos++
                }

                if (pos < value.length && value[pos] == '\"') {
                    pos++

                    val parameterEnd = value.indexOf('\"', pos).let { if (it == -1) value.length else it }
                    parameter = value.substring(pos, parameterEnd)
                    pos = parameterEnd + 1
                } else {
                    val parameterStart = pos

                    while (pos < value.length && !",;".contains(value[pos])) {
                        pos++
                    }
                    parameter = value.substring(parameterStart, pos).trim()
                }
            }

            when {
                "no-cache".equals(directive, ignoreCase = true) -> {
                    noCache = true
                }

                "no-store".equals(directive, ignoreCase = true) -> {
                    noStore = true
                }

                "max-age".equals(directive, ignoreCase = true) -> {
                    maxAgeSeconds = parameter.toNonNegativeInt(-1)
                }

                "s-maxage".equals(directive, ignoreCase = true) -> {
                    sMaxAgeSeconds = parameter.toNonNegativeInt(-1)
                }

                "private".equals(directive, ignoreCase = true) -> {
                    isPrivate = true
                }

                "public".equals(directive, ignoreCase = true) -> {
                    isPublic = true
                }

                "must-revalidate".equals(directive, ignoreCase = true) -> {
                    mustRevalidate = true
                }

                "max-stale".equals(directive, ignoreCase = true) -> {
                    maxStaleSeconds = parameter.toNonNegativeInt(Int.MAX_VALUE)
                }

                "min-fresh".equals(directive, ignoreCase = true) -> {
                    minFreshSeconds = parameter.toNonNegativeInt(-1)
                }

                "only-if-cached".equals(directive, ignoreCase = true) -> {
                    onlyIfCached = true
                }

                "no-transform".equals(directive, ignoreCase = true) -> {
                    noTransform = true
                }

                "immutable".equals(directive, ignoreCase = true) -> {
                    immutable = true
                }
            }
        }
    }

    // The raw header text is passed on only while canUseHeaderValue is still true.
    // okhttp's constructor is private: its own parser reads the same directives.
    return CacheControl.parse(headers)
}
/**
 * Reads the whole reader into a string in 8 KiB chunks until read returns -1. The reader is not
 * closed, so the caller keeps ownership of it.
 */
fun Reader.readAll(): String {
    val buffer = StringWriter()
    val temp = CharArray(8 * 1024)

    var count: Int = this.read(temp)
    while (count >= 0) {
        buffer.write(temp, 0, count)
        count = this.read(temp)
    }

    return buffer.toString()
}
/**
 * Spacer has no intrinsic size, so the drawing area is exactly what the modifier sizes; without a
 * size modifier nothing is drawn.
 */
@Composable
fun DrawCanvas(modifier: Modifier, onDraw: DrawScope.() -> Unit) {
    Spacer(modifier.drawBehind(onDraw))
}
/**
 * Replaces each character of the set below with one underscore and keeps the length, so "a:b?"
 * becomes "a_b_".
 */
fun String.sanitizeFileName(): String {
    // Regex to match characters that are not allowed in file names
    val assumptionFileName = "[|?*<\\\":>+\\\\[\\\\]/']"

    // Compile the pattern
    val pattern: Pattern = Pattern.compile(assumptionFileName)

    // Replace all invalid characters with an underscore
    val matcher: Matcher = pattern.matcher(this)
    return matcher.replaceAll("_")
}
/**
 * Gives the content the holder that keeps its items' saved state (the lazy layouts' own holder is
 * internal to the library).
 */
@Composable
fun ProvideLocalsContent(
    content: @Composable (SaveableStateHolder) -> Unit,
) {
    // rememberSaveableStateHolder keeps the same holder across recompositions and restores saved
    // state after configuration changes.
    val holder = rememberSaveableStateHolder()
    content(holder)
}
/**
 * Does nothing for a null drawable. Otherwise it tints the drawable instance that was passed in
 * with the theme attribute's resolved data.
 */
fun tintDrawable(attributeId: Int, context: Context, drawable: Drawable?) {
    if (drawable != null) {
        DrawableCompat.setTint(drawable, context.resolveThemeAttribute(attributeId))
    }
}
/**
 * Packs two floats into one Long: val1's raw IEEE bits go in the upper 32 bits and val2's in the
 * lower 32.
 */
inline fun packFloats(val1: Float, val2: Float): Long {
    val v1 = val1.toRawBits().toLong()
    val v2 = val2.toRawBits().toLong()
    // The mask removes the sign extension that toLong adds to negative bit patterns. For 1.0f and
    // -1.0f, v2 is 0xFFFFFFFFBF800000 before masking, and the result is 0x3F800000BF800000.
    val returnValue = (v1 shl 32) or (v2 and 0x00000000FFFFFFFFL)
    return returnValue
}
/**
 * Calls the public setter named "set" plus the attribute name on the view, so "BackgroundColor"
 * calls setBackgroundColor. data is converted to the type that the attribute's type ordinal
 * selects. A missing, inaccessible or throwing setter is logged and not rethrown.
 */
fun setViewPropertyReflectively(
        attribute: ConstraintAttribute,
        view: View,
        data: FloatArray
) {
    val writeMethodName = "set" + attribute.name
    val writeMethod: java.lang.reflect.Method?
    val viewClass = view.javaClass
    try {
        // The branches use the enum ordinal, so they depend on the declaration order of
        // ConstraintAttribute's type enum; an ordinal with no branch does nothing.
        val type: Int = attribute.type.ordinal
        when (type) {
            0 -> {
                writeMethod = viewClass.getMethod(writeMethodName, Int::class.javaPrimitiveType)
                writeMethod.invoke(view, data[0].toInt())
            }
            1 -> {
                writeMethod = viewClass.getMethod(writeMethodName, Float::class.javaPrimitiveType)
                writeMethod.invoke(view, data[0])
            }
            2 -> {
                writeMethod = viewClass.getMethod(writeMethodName, Int::class.javaPrimitiveType)
                // Color components arrive linear in 0..1 and are gamma-encoded with exponent 1/2.2
                // before scaling to 0..255. For example, 0.5 gives 0.5^(1/2.2) ≈ 0.73, and times
                // 255 that is about 186. clampColorComponent bounds any value outside the range.
                val r = clampColorComponent(
                        (Math.pow(data[0].toDouble(), 1.0 / 2.2).toFloat() * 255.0f).toInt())
                val g = clampColorComponent(
                        (Math.pow(data[1].toDouble(), 1.0 / 2.2).toFloat() * 255.0f).toInt())
                val b = clampColorComponent(
                        (Math.pow(data[2].toDouble(), 1.0 / 2.2).toFloat() * 255.0f).toInt())
                // Alpha is scaled linearly without gamma, so 0.5 gives 127 after truncation.
                val a = clampColorComponent((255.0f * data[3]).toInt())
                // Packs the color as ARGB, with alpha in the top byte.
                val color = (a shl 24) or (r shl 16) or (g shl 8) or b
                writeMethod.invoke(view, color)
            }
            3 -> {
                writeMethod = viewClass.getMethod(writeMethodName, Drawable::class.java)
                val r = clampColorComponent(
                        (Math.pow(data[0].toDouble(), 1.0 / 2.2).toFloat() * 255.0f).toInt())
                val g = clampColorComponent(
                        (Math.pow(data[1].toDouble(), 1.0 / 2.2).toFloat() * 255.0f).toInt())
                val b = clampColorComponent(
                        (Math.pow(data[2].toDouble(), 1.0 / 2.2).toFloat() * 255.0f).toInt())
                val a = clampColorComponent((255.0f * data[3]).toInt())
                val c = (a shl 24) or (r shl 16) or (g shl 8) or b
                // Uses the same conversion as the color branch, wrapped in a ColorDrawable for
                // setters that take a Drawable.
                writeMethod.invoke(view, ColorDrawable().also { it.color = c })
            }
            4 -> {
                // Float data cannot set a string attribute. This RuntimeException is not one of
                // the caught types, so it reaches the caller.
                throw RuntimeException("unable to interpolate strings " + attribute.name)
            }
            5 -> {
                writeMethod = viewClass.getMethod(writeMethodName, Boolean::class.javaPrimitiveType)
                // Booleans are carried as floats; any value above 0.5 means true.
                writeMethod.invoke(view, data[0] > 0.5f)
            }
            6 -> {
                writeMethod = viewClass.getMethod(writeMethodName, Float::class.javaPrimitiveType)
                writeMethod.invoke(view, data[0])
            }
        }
    } catch (e: NoSuchMethodException) {
        Log.e("CustomSupport", "No method " + writeMethodName + " on View \"" + Debug.getName(view) + "\"", e)
    } catch (e: IllegalAccessException) {
        Log.e("CustomSupport", "Cannot access method " + writeMethodName + " on View \"" +
                Debug.getName(view) + "\"", e)
    } catch (e: InvocationTargetException) {
        Log.e("CustomSupport", "Cannot invoke method " + writeMethodName + " on View \"" +
                Debug.getName(view) + "\"", e)
    }
}
/**
 * True only when notifications are on for the app and each channel has an importance other than
 * none. On Android P and later, a channel whose group is blocked also makes the result false. With
 * no channels the check passes. The call below resolves to NotificationManagerCompat's own member,
 * because Kotlin prefers members over extensions, so it does not recurse.
 */
fun NotificationManagerCompat.areNotificationsEnabled(): Boolean {
    val notificationManager: NotificationManagerCompat = this
    if (notificationManager.areNotificationsEnabled()) {
        val notificationChannels = notificationManager.notificationChannels
        val channelsEnabled = notificationChannels.map { channel ->
            if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) return@map false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val group = channel.getGroup()
                val notificationChannelGroup: NotificationChannelGroup?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    notificationChannelGroup = notificationManager.getNotificationChannelGroup(group)
                } else {
                    val channelGroups = notificationManager.notificationChannelGroups
                    notificationChannelGroup = channelGroups.firstOrNull { channelGroup ->
                        channelGroup.id.equals(group)
                    }
                }
                if (notificationChannelGroup?.isBlocked.isTrue()) {
                    return@map false
                }
            }
            true
        }
        return channelsEnabled.all { it }
    }
    return false
}

/**
 * Tries the patterns below in order in the given zone and returns the first success, or null for
 * null text or when all fail. SimpleDateFormat.parse reads from the start and may leave trailing
 * text unread. Text that begins with a date and time to the seconds therefore already matches the
 * first pattern, and any fraction or zone suffix after it is ignored. Later patterns are reached
 * only by text the first one rejects, such as text with a space instead of 'T'.
 */
fun String?.parseDate(timeZone: TimeZone): Date? {
    if (this != null) {
        try {
            // Each attempt builds its own formatter with the zone set on it, so no
            // SimpleDateFormat instance is shared between calls or threads.
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            df.timeZone = timeZone
            return df.parse(this)
        } catch (_: ParseException) {}
        try {
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            df.timeZone = timeZone
            return df.parse(this)
        } catch (_: ParseException) {}
        try {
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            df.timeZone = timeZone
            return df.parse(this)
        } catch (_: ParseException) {}
        try {
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'")
            df.timeZone = timeZone
            return df.parse(this)
        } catch (_: ParseException) {}
        try {
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
            df.timeZone = timeZone
            return df.parse(this)
        } catch (_: ParseException) {}
        try {
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            df.timeZone = timeZone
            return df.parse(this)
        } catch (_: ParseException) {}
        try {
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            df.timeZone = timeZone
            return df.parse(this)
        } catch (_: ParseException) {}
        try {
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSZ")
            df.timeZone = timeZone
            return df.parse(this)
        } catch (_: ParseException) {}
        try {
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            df.timeZone = timeZone
            return df.parse(this)
        } catch (_: ParseException) {}

        return null
    }
    return null
}
/**
 * True only when the package is installed and its application entry is enabled; getPackageInfo
 * serves as the existence check. A name that isPresent rejects gives false without any lookup.
 */
fun Context.isPackageEnabled(packageName: String): Boolean {
    if (packageName.isPresent()) {
        val apm = this.packageManager
        try {
            apm.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        val appInfo = apm.getApplicationInfo(packageName, 0)
        return appInfo.enabled
    }
    return false
}
/**
 * parseDate with UTC, so zone-less text is read as UTC time.
 */
fun String?.parseUtcDate(): Date? = this.parseDate(TimeZone.getTimeZone("UTC"))
/**
 * Rejects negative values with an IllegalArgumentException that carries no message; zero passes.
 */
fun checkNonNegative(value: Int) {
    if (value < 0) {
        throw IllegalArgumentException()
    }
}
/**
 * Tries the plain seconds pattern, then the whole parseDate list, which begins with that same
 * pattern.
 */
fun String?.parseDateOrDefault(timeZone: TimeZone): Date? {
    val strategy = try {
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        df.timeZone = timeZone
        return df.parse(this)
    } catch (_: ParseException) {
        this.parseDate(timeZone)
    }

    return strategy
}
/**
 * Throws NullPointerException carrying errorMessage when value is null; otherwise it returns
 * without effect.
 */
fun requireNonNull(value: Any?, errorMessage: String?) {
    if (value == null) throw NullPointerException(errorMessage)
}
/**
 * Writes the bitmap as a JPEG at quality 100 to the named file in the given directory, and
 * FileOutputStream replaces any existing content. Any exception is swallowed: the returned File is
 * non-null once its path is built, whether or not the write succeeded.
 */
fun Bitmap.saveBitmapAsJpeg(
    fileNameToSave: String,
    externalFilesDir: String,
): File? {
    var file: File? = null
    try {
        file = File(externalFilesDir + File.separator + fileNameToSave)
        file.createNewFile()
        val bos = ByteArrayOutputStream()
        // The whole JPEG is built in memory before the file is opened, so a failed compress writes
        // an empty byte array and leaves an empty file.
        this.compress(Bitmap.CompressFormat.JPEG, 100, bos)
        val bitmapdata = bos.toByteArray()
        FileOutputStream(file).use { fos ->
            fos.write(bitmapdata)
            fos.flush()
        }
    } catch (e: Exception) {
    }
    return file
}
/**
 * Clamps to 0..255 without branches. The first mask zeroes negatives: shr 31 of a negative is -1,
 * and inv of that is 0. Subtracting 255 and masking with the sign keeps only values still below
 * 255, and adding 255 back restores them. Examples: -5 gives 0. 300 gives 255, because 45 is
 * non-negative, is masked to 0 and has 255 added. 100 stays 100.
 */
inline fun clampColorComponent(component: Int): Int {
    var componentI = component
    componentI = componentI and (componentI shr 31).inv()
    componentI -= 255
    componentI = componentI and (componentI shr 31)
    componentI += 255
    return componentI
}
/**
 * Reads text with a six-digit fraction and a literal Z as UTC; on any failure the calendar keeps
 * the current time. The result is then switched to the device zone, which keeps the same instant.
 */
internal fun String.parseIsoCalendar(): Calendar {
    val icalendarFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.getDefault())
    icalendarFormat.timeZone = TimeZone.getTimeZone("UTC")
    val calendar = Calendar.getInstance()
    try {
        var date: Date? = null
        val parsedDate: Date? = icalendarFormat.parse(this)
        date = parsedDate

        calendar.time = date ?: Date()
    } catch (e: Exception) {
        Logger.instance.error(e.message ?: "")
    }
    calendar.timeZone = TimeZone.getDefault()
    return calendar
}
/**
 * Clips the content to shape through a graphics layer, so anything drawn outside the shape is cut
 * off.
 */
fun Modifier.withGraphicsLayer(shape: Shape) = this.graphicsLayer(shape = shape, clip = true)
/**
 * Walks the tree below root depth first without recursion, with root at depth 0. It calls head
 * when entering a node and tail when leaving it. head may remove or replace the current node, and
 * the state captured before the call lets the walk continue. The walk stops after root's tail, so
 * root's siblings are never visited.
 */
fun traverseElements(visitor: NodeVisitor, root: Node) {
    Validate.notNull(root)
    var curDepth = 0
    var next: Node? = root
    while (null != next) {
        // The parent, its child count and the next sibling are read before head, because head may
        // detach the node.
        val prevParent = next.parentNode()
        val origParentSize = if (null != prevParent) prevParent.childNodeSize() else 0
        val nextSibling = next.nextSibling()
        visitor.head(next, curDepth)
        // A node detached by head has no parent afterwards. Comparing the parent's child count
        // tells a removal (the count dropped) from a replacement (the count is unchanged).
        if (null != prevParent && null == next.parentNode()) {
            if (origParentSize != prevParent.childNodeSize()) {
                // the node was removed: go on with its next sibling, or go up if it was the last one
                if (null == nextSibling) {
                    curDepth--
                    next = prevParent
                    continue
                }
                next = nextSibling
                continue
            }
            // the node was replaced: go on with the node now at its index
            next = prevParent.childNode(next.siblingIndex())
        }
        // Children are entered before any tail call, so a node's tail runs only after its whole
        // subtree.
        if (next.childNodeSize() > 0) {
            // descend the next level
            next = next.childNode(0)
            curDepth++
            continue
        }
        // next is never null here: the outer loop guards it, and parentNode is non-null while the
        // depth is above 0.
        while (next!!.nextSibling() == null && curDepth > 0) {
            // go up until a node with a next sibling is found
            visitor.tail(next, curDepth)
            next = next.parentNode()!!
            curDepth--
        }
        visitor.tail(next, curDepth)

        // Stopping at root keeps the walk inside the subtree even when root has siblings.
        if (next === root) {
            break
        }

        next = next.nextSibling()
    }
}
/**
 * Opens the system create-document picker for an openable document of mimeType, with title
 * suggested as its name. The chosen Uri arrives in the callback registered with the launcher.
 */
fun ActivityResultLauncher<Intent>.launchCreateDocument(title: String, mimeType: String) {
    val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
        addCategory(Intent.CATEGORY_OPENABLE)
        type = mimeType
        putExtra(Intent.EXTRA_TITLE, title)
    }
    this.launch(intent)
}
/**
 * NFD splits accented letters into a base letter plus combining marks, and the pattern then strips
 * the marks, so "é" becomes "e". Letters with no decomposition, such as "ø", stay unchanged.
 */
fun CharSequence.removeDiacritics(): String {
    val normalized = Normalizer.normalize(this, Normalizer.Form.NFD)
    return Pattern.compile("\\p{InCombiningDiacriticalMarks}+").matcher(normalized).replaceAll("")
}
/**
 * Opens a system chooser for sending plain text. Outside an activity context, Android requires
 * FLAG_ACTIVITY_NEW_TASK on the intent to start it.
 */
fun Context.shareText(text: String?) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
    }
    this.startActivity(Intent.createChooser(intent, this.getString(2132018110)))
}
/**
 * Finds the constant whose name equals name exactly, case included, and otherwise returns default.
 * For a constant RED, "red" gives default.
 */
fun <T : Enum<T>> KClass<T>.enumOrDefault(name: String, default: T): T {
    val enumConstants = this.java.enumConstants
    if (enumConstants != null) {
        for (constant in enumConstants) {
            if (constant.name == name) {
                return constant
            }
        }
    }
    return default
}
fun intsEqual(
    a: Int,
    b: Int,
) = (a == b)
/**
 * Formats with pattern in the locale given by the BCP 47 tag, using that locale's decimal style,
 * so a locale with its own digits prints them. Any failure, such as an invalid pattern or a time
 * field that a LocalDate lacks, returns an empty string.
 */
fun LocalDate.formatLocalDate(pattern: String, locale: String): String {
    return try {
        val jvmLocale = Locale.forLanguageTag(locale)
        val formatter = DateTimeFormatter
            .ofPattern(pattern, jvmLocale)
            .withDecimalStyle(DecimalStyle.of(jvmLocale))
        format(formatter)
    } catch (_: Exception) {
        ""
    }
}
/**
 * Reads all five fields as required values. A missing key makes get return null, and the access
 * then throws NullPointerException, which is not wrapped in JsonParseException here.
 */
fun parseSignalEvent(jsonString: String): zd.e_2 {
    // Throws IllegalStateException when the parsed value is not an object, and gson's syntax
    // exception when the text is malformed.
    val jsonObject = JsonParser.parseString(jsonString).asJsonObject
    val signalNumber = jsonObject.get("signal").asInt
    val timestamp = jsonObject.get("timestamp").asLong
    val signalName = jsonObject.get("signal_name").asString
    val message = jsonObject.get("message").asString

    val stacktrace = jsonObject.get("stacktrace").asString

    return zd.e_2(signalNumber, timestamp, signalName, message, stacktrace)
}
/**
 * count is required. A missing key or a non-numeric string ends in JsonParseException, with the
 * original exception as its cause.
 */
fun parseCrash(jsonObject: JsonObject): Vd.k_2 {
    try {
        return Vd.k_2(jsonObject.get("count").asLong)
    } catch (e: IllegalStateException) {
        throw JsonParseException("Unable to parse json into type Crash", e)
    } catch (e: NumberFormatException) {
        throw JsonParseException("Unable to parse json into type Crash", e)
    } catch (e: NullPointerException) {
        throw JsonParseException("Unable to parse json into type Crash", e)
    }
}
fun parseSessionPlan(jsonObject: JsonObject): Q_2 {
    try {
        // plan is optional and gives null when absent. A present value must equal the H text of
        // one c0_2 value; otherwise first throws NoSuchElementException, which is not among the
        // wrapped types.
        val plan = jsonObject.get("plan")?.asString?.let { jsonString ->
            c0_2.values().first { it.H.toString() == jsonString }
        }
        return Q_2(plan)
    } catch (e: IllegalStateException) {
        throw JsonParseException("Unable to parse json into type DdSession", e)
    } catch (e: NumberFormatException) {
        throw JsonParseException("Unable to parse json into type DdSession", e)
    } catch (e: NullPointerException) {
        throw JsonParseException("Unable to parse json into type DdSession", e)
    }
}
/**
 * test_id and result_id are required strings; injected is optional and becomes null when its key
 * is missing.
 */
fun parseSyntheticsTestResult(jsonObject: JsonObject): D0_2 {
    try {
        val testId = jsonObject.get("test_id").asString
        val resultId = jsonObject.get("result_id").asString
        val injected = jsonObject.get("injected")?.asBoolean
        return D0_2(testId, resultId, injected)
    } catch (e: IllegalStateException) {
        throw JsonParseException("Unable to parse json into type Synthetics", e)
    } catch (e: NumberFormatException) {
        throw JsonParseException("Unable to parse json into type Synthetics", e)
    } catch (e: NullPointerException) {
        throw JsonParseException("Unable to parse json into type Synthetics", e)
    }
}
/**
 * id, name and email are optional. Every key not in j1_2.e is copied into additionalProperties as
 * its raw JsonElement, in the object's own order.
 */
fun parseUser(jsonObject: JsonObject): j1_2 {
    try {
        val id = jsonObject.get("id")?.asString
        val name = jsonObject.get("name")?.asString
        val email = jsonObject.get("email")?.asString
        val additionalProperties = LinkedHashMap<String, Any?>()
        for (entry in jsonObject.entrySet()) {
            // reserved keys are not additional properties
            if (!j1_2.e.contains(entry.key)) {
                additionalProperties[entry.key] = entry.value
            }
        }
        return j1_2(id, name, email, additionalProperties)
    } catch (e: IllegalStateException) {
        throw JsonParseException("Unable to parse json into type Usr", e)
    } catch (e: NumberFormatException) {
        throw JsonParseException("Unable to parse json into type Usr", e)
    } catch (e: NullPointerException) {
        throw JsonParseException("Unable to parse json into type Usr", e)
    }
}
/**
 * Same fields and rules as parseSyntheticsTestResult, but builds O1_2 instead of D0_2.
 */
fun parseSyntheticsInjectedResult(jsonObject: JsonObject): O1_2 {
    try {
        val testId = jsonObject.get("test_id").asString
        val resultId = jsonObject.get("result_id").asString
        val injected = jsonObject.get("injected")?.asBoolean
        return O1_2(testId, resultId, injected)
    } catch (e: IllegalStateException) {
        throw JsonParseException("Unable to parse json into type Synthetics", e)
    } catch (e: NumberFormatException) {
        throw JsonParseException("Unable to parse json into type Synthetics", e)
    } catch (e: NullPointerException) {
        throw JsonParseException("Unable to parse json into type Synthetics", e)
    }
}
/**
 * id is required; a missing key ends in JsonParseException.
 */
fun parseAction(jsonObject: JsonObject): Zd.j_2 {
    try {
        return Zd.j_2(jsonObject.get("id").asString)
    } catch (e: IllegalStateException) {
        throw JsonParseException("Unable to parse json into type Action", e)
    } catch (e: NumberFormatException) {
        throw JsonParseException("Unable to parse json into type Action", e)
    } catch (e: NullPointerException) {
        throw JsonParseException("Unable to parse json into type Action", e)
    }
}
/**
 * Reads "yyyy-MM-dd" as midnight in the device zone; text that fails to parse leaves the calendar
 * at the current time.
 */
fun String.parseDateOnly(): Calendar {
    val calendar = Calendar.getInstance()
    try {
        val date: Date? = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        ).parse(this)
        calendar.time = date
    } catch (e: ParseException) {
        Logger.instance.error(e.message ?: "")
    }
    return calendar
}
/**
 * Returns null for local and anonymous classes, which have no qualified name.
 */
fun KClass<*>.qualifiedNameOf(): String? {
    return this.qualifiedName
}
/**
 * Requires the future to be done and throws IllegalStateException otherwise. It then calls get
 * only for its side effects, so failures surface as ExecutionException or CancellationException.
 * An interrupt during get is remembered and get is retried; the interrupt flag is restored at the
 * end so callers still see it.
 */
@Throws(ExecutionException::class)
fun Future<*>.awaitFuture() {
    if (!this.isDone) {
        throw IllegalStateException(Strings.lenientFormat("Future was expected to be done: %s", this))
    }
    var interrupted = false
    try {
        while (true) {
            try {
                this.get()
                break
            } catch (e: InterruptedException) {
                interrupted = true
            }
        }
    } finally {
        if (interrupted) {
            Thread.currentThread().interrupt()
        }
    }
}
/**
 * Converts with the system display density and truncates the result, so 10 at density 2.75 gives
 * 27.
 */
fun Int.dpToPx(): Int {
    val density = Resources.getSystem().displayMetrics.density
    return (this * density).toInt()
}
/**
 * The fragment must be attached, because requireActivity throws otherwise.
 */
fun Fragment.getPicturesDir(): String {
    return requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()
}
/**
 * Reads "yyyy-MM-dd" in the device zone and prints it with the AppSettings date pattern. Null text
 * becomes an empty string; that, like any other unparsable text, throws ParseException and yields
 * "Unknown".
 */
fun String?.formatDateOnly(): String {
    try {
        val date: Date? = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        ).parse(this ?: "")
        val calendar = Calendar.getInstance()
        if (date != null) {
            calendar.time = date
        }
        val dateFormat = SimpleDateFormat(
            AppSettings.dateFormats().datePattern(),
            Locale.getDefault()
        )
        return dateFormat.format(calendar.time)
    } catch (e: ParseException) {
        Logger.instance.error(e.message ?: "")
        return "Unknown"
    }
}
