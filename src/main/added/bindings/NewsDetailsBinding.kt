package bindings

import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * A chat thread's info screen (layout/fragment_thread_info.xml): the thread's type, the members
 * card with their count and list, the translate card with its switch, and the attachments card
 * with its list and the "see all" entry ([userInfoText]).
 */
class NewsDetailsBinding(
    private val rootView: ConstraintLayout,
    val cardAttachments: CardView,
    val cardMembers: CardView,
    val cardTranslateOption: CardView,
    val attachmentsList: RecyclerView,
    val recipientsList: RecyclerView,
    val readFilterSwitch: SwitchMaterial,
    val toolbar: MaterialToolbar,
    val tvType: TextView,
    val tvMembersCount: TextView,
    val userInfoText: TextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
