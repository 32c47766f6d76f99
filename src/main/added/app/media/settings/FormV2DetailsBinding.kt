package app.media.settings

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/**
 * The notification settings hub: one card per category (1 announcements, 2 messages, 3 groups,
 * 4 terms), the card that warns while notification permission is missing, the toolbar and the
 * texts of the screen. [kind] is the layout number the screen builds it with (1).
 */
class FormV2DetailsBinding(
    private val rootView: ConstraintLayout,
    val cardOption4: MaterialCardView,
    val cardOption3: MaterialCardView,
    val cvMissingNotifications: MaterialCardView,
    val cardOption1: MaterialCardView,
    val cardOption2: MaterialCardView,
    val toolbar: MaterialToolbar,
    val headerText: MaterialTextView,
    val subheaderText: MaterialTextView,
    val summaryText: MaterialTextView,
    val detailText: MaterialTextView,
    val titleText: MaterialTextView,
    val captionText: MaterialTextView,
    val footerText: MaterialTextView,
    val kind: Int,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /** The header text, which shows the current search query or the search hint. */
    val searchQueryText: MaterialTextView get() = headerText
}
