package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import adapter.AttachmentPagerAdapter
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Attachment viewer (layout/attachment_viewer.xml): the [pager] of attachments, the buttons that
 * page to the next and previous one, and the [toolbar]. The fragment finds the views itself and
 * passes them in; [kind] tells which screen built the binding.
 */
class AttachmentViewerBinding(
    private val rootView: ConstraintLayout,
    @JvmField val pager: ViewPager,
    @JvmField val nextAttachmentButton: FloatingActionButton,
    @JvmField val previousAttachmentButton: FloatingActionButton,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val kind: Int,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /**
     * The list that shows the current attachment: the current page of [pager], or a list outside
     * the screen while that page is not laid out yet.
     */
    val attachmentViewer: RecyclerView
        get() = pager.findViewWithTag(AttachmentPagerAdapter.pageTag(pager.currentItem))
            ?: RecyclerView(rootView.context)
}
