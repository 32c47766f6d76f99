package analytics.tasks

import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.Patterns
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.auth.login.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The helpers that screens call as AppUtils.x(...): sizes, theme colours, dates, files, links,
 * dialogs and lifecycle-bound collection. Most hand on to the top-level functions of the same names
 * in AppUtils.kt; the date helpers read server timestamps as in [AppConfig.parseTimestamp].
 */
object AppUtils {

    /** Uses the system density, not a Context, and truncates: 10 at density 2.625 gives 26. */
    @JvmStatic
    fun dpToPx(value: Int): Int = value.dpToPx()

    /** The value of a theme attribute, e.g. a colour. */
    @JvmStatic
    fun resolveThemeAttribute(context: Context, attributeId: Int): Int = context.resolveThemeAttribute(attributeId)

    /** Tints the drawable with the theme colour of attributeId; a null drawable is left alone. */
    @JvmStatic
    fun tintDrawable(attributeId: Int, context: Context, drawable: Drawable?) =
        analytics.tasks.tintDrawable(attributeId, context, drawable)

    /**
     * False when the app's notifications are off, when any channel has IMPORTANCE_NONE, or (on P
     * and above) when a channel's group is blocked.
     */
    @JvmStatic
    fun areNotificationsEnabled(manager: NotificationManagerCompat): Boolean {
        if (!manager.areNotificationsEnabled()) return false
        return manager.notificationChannels.all { channel ->
            if (channel.importance == NotificationManager.IMPORTANCE_NONE) return@all false
            val group = channel.group
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && group != null) {
                manager.getNotificationChannelGroup(group)?.isBlocked != true
            } else {
                true
            }
        }
    }

    /** A server timestamp as a date, e.g. "Mar 4, 2024"; "Unknown" when it can't be read. */
    @JvmStatic
    fun formatDate(timestamp: String?): String = formatTimestamp(timestamp, false)

    /** A server timestamp as a time of day, e.g. "3:05 PM"; "" when it can't be read. */
    @JvmStatic
    fun formatTime(timestamp: String?): String = formatTimestampLong(timestamp)

    /** Date, or date and time; "Unknown" when the timestamp is missing or can't be read. */
    @JvmStatic
    fun formatTimestamp(timestamp: String?, isWithTime: Boolean): String {
        val date = AppConfig.parseTimestamp(timestamp) ?: return UNKNOWN
        val config = AppConfig.current()
        val pattern = if (isWithTime) "${config.datePattern} ${config.timePattern}" else config.datePattern
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }

    /** The time of day of a server timestamp; "" when it can't be read. */
    @JvmStatic
    fun formatTimestampLong(timestamp: String?): String {
        val date = AppConfig.parseTimestamp(timestamp) ?: return ""
        return SimpleDateFormat(AppConfig.current().timePattern, Locale.getDefault()).format(date)
    }

    /** A plain "yyyy-MM-dd" date shown as "Mar 4, 2024"; "Unknown" when it can't be read. */
    @JvmStatic
    fun formatDateOnly(date: String?): String {
        val parsed = parse(date.orEmpty(), "yyyy-MM-dd", TimeZone.getDefault()) ?: return UNKNOWN
        return SimpleDateFormat(AppConfig.current().datePattern, Locale.getDefault()).format(parsed)
    }

    /** A server timestamp read in the device's zone and written with pattern; "" on failure. */
    @JvmStatic
    fun formatDateWithPattern(timestamp: String?, pattern: String): String {
        val date = AppConfig.parseTimestamp(timestamp, TimeZone.getDefault()) ?: return ""
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).format(date)
        } catch (e: IllegalArgumentException) {
            Logger.instance.error(e.message ?: pattern)
            ""
        }
    }

    /**
     * A stored answer date shown as a date, read as UTC when isUtcTimeZone. The middle argument
     * is the defaults mask the callers pass along: the time is never added here.
     */
    @JvmStatic
    fun reformatDateWithDefault(timestamp: String, defaultsMask: Int, isUtcTimeZone: Boolean): String {
        val zone = if (isUtcTimeZone) TimeZone.getTimeZone("UTC") else TimeZone.getDefault()
        val date = AppConfig.parseTimestamp(timestamp, zone) ?: return ""
        return SimpleDateFormat(AppConfig.current().datePattern, Locale.getDefault()).format(date)
    }

    /** Text read with pattern (English month and AM/PM names); null when it doesn't fit. */
    @JvmStatic
    fun parseDate(text: String, pattern: String): Date? = parse(text, pattern, TimeZone.getDefault())

    private fun parse(text: String, pattern: String, zone: TimeZone): Date? = try {
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = zone }.parse(text)
    } catch (_: ParseException) {
        null
    }

    /** A file in the app's pictures folder; a folder that can't be made is only logged. */
    @JvmStatic
    fun getPicturesFile(context: Context, fileName: String): File = context.getPicturesFile(fileName)

    @JvmStatic
    fun getPicturesDir(fragment: Fragment): String = fragment.getPicturesDir()

    /**
     * Writes the bitmap as a JPEG of quality 100 into directory (the working folder when null).
     * Failures are only logged, so the File is returned even when nothing was written.
     */
    @JvmStatic
    fun saveBitmapAsJpeg(bitmap: Bitmap, fileName: String, directory: String?): File {
        val file = File(directory, fileName)
        try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: Exception) {
            Logger.instance.error(e)
        }
        return file
    }

    /** Each character a file name can't hold becomes '_': "a:b?.txt" gives "a_b_.txt". */
    @JvmStatic
    fun sanitizeFileName(name: String): String = name.sanitizeFileName()

    @JvmStatic
    fun toFileName(name: String): String = sanitizeFileName(name)

    @JvmStatic
    fun requireNonNull(value: Any?, message: String?) = analytics.tasks.requireNonNull(value, message)

    @JvmStatic
    fun isNullOrEmptyList(list: List<*>?): Boolean = list.isNullOrEmptyList()

    @JvmStatic
    fun isInvalidEmail(text: String): Boolean = text.isInvalidEmail()

    /** A phone number must be a PHONE match of exactly 10 characters. */
    @JvmStatic
    fun isInvalidPhone(text: String): Boolean = text.isInvalidPhone()

    @JvmStatic
    fun isValidUrl(url: String?): Boolean = url != null && Patterns.WEB_URL.matcher(url).matches()

    /** Links to Google Drive or Google Docs. */
    @JvmStatic
    fun isGoogleDriveLink(text: String): Boolean =
        text.startsWith("https://drive.google.com") || text.startsWith("https://docs.google.com")

    /** Opens the link in the app that handles it; with none, the failure is only logged. */
    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.orEmpty())))
        } catch (e: ActivityNotFoundException) {
            Logger.instance.error(e)
        }
    }

    /** Starts turn-by-turn directions in Google Maps; without it, a toast says so. */
    @JvmStatic
    fun openMapsNavigation(context: Context, latitude: String?, longitude: String?) =
        context.openMapsNavigation(latitude, longitude)

    @JvmStatic
    fun shareText(context: Context, text: String?) = context.shareText(text)

    /** Asks the user to pick where to create a document of this name and type. */
    @JvmStatic
    fun launchCreateDocument(launcher: ActivityResultLauncher<Intent>, title: String, mimeType: String) =
        launcher.launchCreateDocument(title, mimeType)

    @JvmStatic
    fun launchSaveDocument(launcher: ActivityResultLauncher<Intent>, fileName: String, mimeType: String) {
        launchCreateDocument(launcher, fileName, mimeType)
    }

    /** An OK/Cancel dialog; OK runs acceptAction and Cancel runs declineAction. */
    @JvmStatic
    @JvmOverloads
    fun showConfirmDialog(
        context: Context,
        titleResId: Int,
        messageResId: Int,
        acceptAction: () -> Any?,
        declineAction: () -> Unit = {},
    ) = context.showConfirmDialog(titleResId, messageResId, { acceptAction() }, declineAction)

    /**
     * Collects the flow while the owner is at least in state, restarting when it comes back; the
     * first values are handed over at once on the main thread when dispatchImmediate.
     */
    @JvmStatic
    fun <T> observeWithLifecycle(
        flow: Flow<T>,
        lifecycleOwner: LifecycleOwner,
        state: Lifecycle.State = Lifecycle.State.STARTED,
        dispatchImmediate: Boolean = true,
        action: suspend (T) -> Unit,
    ) {
        val context = if (dispatchImmediate) Dispatchers.Main.immediate else EmptyCoroutineContext
        lifecycleOwner.lifecycleScope.launch(context) {
            lifecycleOwner.repeatOnLifecycle(state) {
                flow.collect { action(it) }
            }
        }
    }

    /** As [observeWithLifecycle], but a new value cancels the action still running. */
    @JvmStatic
    fun <T> collectLatestWithLifecycle(
        flow: Flow<T>,
        lifecycleOwner: LifecycleOwner,
        state: Lifecycle.State = Lifecycle.State.STARTED,
        action: suspend (T) -> Unit,
    ) {
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(state) {
                flow.collectLatest(action)
            }
        }
    }

    private const val UNKNOWN = "Unknown"
}
