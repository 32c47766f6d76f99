package app.news.adapter

import android.view.MotionEvent
import android.view.View
import app.chat.messages.ThreadFragmentCallback
import app.ui.listeners.EmptyCallbackSupplier
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.RecordAudioMessageFragment
import com.branelor.chat.ui.senderbox.SenderCenterBox

/**
 * Stands in for the first-commit kind-merged touch listener of this name
 * (src/main/java/app/news/adapter/ViewTouchListener.kt), whose other kinds reach a search view and
 * the forms' text fields. Kind 0: a picture of the news article's body opens the gallery; kind 2: a
 * release on the icon at the end of the send box's field opens the audio recorder. It goes when that class comes in.
 */
class ViewTouchListener(@JvmField val type: Int, @JvmField val target: Any) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return when (type) {
            0 -> {
                // A release on a picture of the news article's body opens the gallery at that
                // picture (-1 when it is not one of the article's pictures); the web view still
                // handles the touch.
                val fragment = target as com.branelor.media.news.ui.NewsDetailsDialogFragment
                if (event != null && event.action == MotionEvent.ACTION_UP) {
                    val hitTestResult = fragment.binding.webView.hitTestResult
                    if (hitTestResult.type == android.webkit.WebView.HitTestResult.IMAGE_TYPE) {
                        val position = fragment.galleryImages.indexOf(hitTestResult.extra)
                        androidx.navigation.fragment.NavHostFragment.findNavController(fragment)
                            .navigate(ActionToGallery(fragment.galleryImages, position))
                    }
                }
                false
            }
            2 -> {
                val box = target as SenderCenterBox
                // A release over the trailing drawable of the message field opens the audio recorder
                if (event != null && event.action == MotionEvent.ACTION_UP &&
                    event.rawX >= box.etMessage.right - box.etMessage.compoundDrawables[2].bounds.width()
                ) {
                    val listener = box.listener
                    // With no listener nothing opens, but the touch is still consumed.
                    if (listener != null) {
                        val threadFragment = listener as MessagesThreadFragment
                        val manager = threadFragment.parentFragmentManager
                        val recordedFile = ThreadFragmentCallback(threadFragment, 5)
                        val noFileRecorded = EmptyCallbackSupplier(2)
                        val dispatcher = threadFragment.viewModel.dispatcher
                        val recordFragment = RecordAudioMessageFragment()
                        recordFragment.recordedFile = recordedFile
                        recordFragment.noFileRecorded = noFileRecorded
                        recordFragment.dispatcher = dispatcher
                        recordFragment.show(manager, RecordAudioMessageFragment::class.simpleName)
                    }
                    // Reports the click for accessibility. Returning true keeps the field from
                    // handling this release.
                    view!!.performClick()
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }
}
