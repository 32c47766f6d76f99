package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.attachments.upload.RoomVMSwipeAdapter
import com.branelor.attachments.ui.models.AttachmentUI

/** One page per attachment; each page is a list that shows that attachment. */
class AttachmentPagerAdapter(private val attachments: List<AttachmentUI>) : PagerAdapter() {

    override fun getCount(): Int = attachments.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = RecyclerView(container.context).apply {
            tag = pageTag(position)
            layoutManager = LinearLayoutManager(context)
            adapter = RoomVMSwipeAdapter(context, attachments[position])
        }
        container.addView(page, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    companion object {
        /** The tag of the page at [position], by which the viewer finds the current page. */
        fun pageTag(position: Int): String = "attachment_page_$position"
    }
}
