package callbacks

import android.os.Build
import androidx.activity.result.ActivityResultCallback
import app.downloads.download
import app.media.PushNotificationPermission
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.rooms.streams.ui.StreamsFragment

/**
 * The answer to a permission request, by [kind]. Kind 21: the stream's storage permission; the
 * attachments the stream screen holds in its items are downloaded (Android 10 and later need no
 * permission for the download manager, so a refusal downloads too). Kind 20: the notification permission; the answer goes to
 * its permission callback.
 */
class ResultDispatcher(val kind: Int, val target: Any) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (kind) {
            21 -> {
                if (result != true && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
                val fragment = target as StreamsFragment
                fragment.items.forEach { download(it as AttachmentUI, fragment.requireActivity()) }
            }
            20 -> (target as PushNotificationPermission).permissionCallback(result as Boolean)
            else -> throw IllegalArgumentException("Unknown result kind $kind")
        }
    }
}
