/*
 * Click listeners for the preview fragment. Play opens VideoPlayerActivity with the document URL
 * and the embedded player's current position, so playback can continue there. Back pops the
 * fragment's navigation back stack.
 */
package app.documents

import android.content.Intent
import android.view.View
import app.extensions.toSafeLong
import com.branelor.core.ui.video.VideoPlayerActivity
import com.branelor.materials.documents.ui.DocumentPreviewFragment

class DocumentPlayClickListener(private val documentPreviewFragment: DocumentPreviewFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(
            documentPreviewFragment.requireContext(),
            VideoPlayerActivity::class.java
        ).apply {
            putExtra("video_url", documentPreviewFragment.navArgs.document.url)
            // The player is nullable, so its position goes through toSafeLong before it is stored
            // as seek_to.
            putExtra("seek_to", documentPreviewFragment.player?.currentPosition.toSafeLong())
        }
        documentPreviewFragment.startActivity(intent)
    }
}

class DocumentBackClickListener(private val documentPreviewFragment: DocumentPreviewFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        androidx.navigation.fragment.NavHostFragment.findNavController(documentPreviewFragment).popBackStack()
    }
}
