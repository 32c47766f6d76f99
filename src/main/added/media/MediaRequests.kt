package media

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

/** Requests for the system photo picker. */
object MediaRequests {
    /** Still images only, no videos. */
    @JvmStatic
    fun imagesOnly(): PickVisualMediaRequest =
        PickVisualMediaRequest.Builder()
            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
            .build()
}
