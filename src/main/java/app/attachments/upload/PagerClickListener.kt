/*
 * Moves the viewer pager one page on each click: direction 0 goes forward and any other value goes
 * back, with smooth scrolling.
 */
package app.attachments.upload

import android.view.View
import androidx.viewpager.widget.ViewPager
import databinding.AttachmentViewerBinding as ViewerBinding

class PagerClickListener(val binding: ViewerBinding, val direction: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (direction) {
            0 -> {
                // right
                val id = (binding.pager as ViewPager).currentItem + 1
                (binding.pager as ViewPager).setCurrentItem(id, true)
            }
            else -> {
                // left
                val id = (binding.pager as ViewPager).currentItem -1
                (binding.pager as ViewPager).setCurrentItem(id, true)
            }
        }
    }
}
