package audio

import android.widget.ToggleButton
import com.branelor.attachments.ui.models.AttachmentUI

/** Which audio attachment of the thread holds the shared player, and its play toggle, so starting another one stops it. */
class AudioStatusHolder {
    var attachment: AttachmentUI? = null
    var toggleButton: ToggleButton? = null
}
