package bindings

import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * A chat thread's info screen: the attachments and recipients cards with their lists, the read
 * filter switch, and the user info entry.
 */
class NewsDetailsBinding(
    private val rootView: ConstraintLayout,
    val attachmentsCard: CardView,
    val recipientsCard: CardView,
    val userInfoCard: CardView,
    val attachmentsList: RecyclerView,
    val recipientsList: RecyclerView,
    val readFilterSwitch: SwitchMaterial,
    val toolbar: MaterialToolbar,
    val attachmentsTitle: TextView,
    val recipientsTitle: TextView,
    val userInfoText: TextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
