/*
 * Mirrors the ViewPager's selected page into the fragment's view model and the arrow buttons: on
 * each selection it stores the position, the attachment at that index and its file name, then
 * toggles the previous and next buttons.
 */
package app.attachments.upload

import androidx.viewpager.widget.ViewPager
import android.view.View
import com.branelor.attachments.AttachmentViewerFragment
import databinding.AttachmentViewerBinding as FragmentAttachmentViewerBinding

class AttachmentPageChangeListener(
    private val fragment: AttachmentViewerFragment,
    private val binding: FragmentAttachmentViewerBinding
) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        val viewModel = fragment.viewModel
        viewModel.progress.value = position
        // Indexes the list directly, so position must be within attachments; a missing file name
        // gives an empty title.
        viewModel.sourceState.value = viewModel.attachments[position]
        viewModel.title.value = viewModel.sourceState.value?.fileName.orEmpty()
        binding.previousAttachmentButton.visibility =
            if (position == 0) View.GONE else View.VISIBLE

        // With a single attachment, position 0 is both first and last, so both buttons are hidden.
        binding.nextAttachmentButton.visibility =
            if (position == fragment.viewModel.attachments.size - 1) View.GONE else View.VISIBLE
    }
}
