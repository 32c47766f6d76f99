/*
 * Handles touch events on several unrelated views, picking the behaviour by a type code and
 * casting the target object to match it. The four behaviours are: opening a gallery at a tapped
 * web image, hiding a search view, opening an audio recorder from the message field's trailing
 * icon, and tracking repeated taps on a text field holder. Only the recorder branch can consume
 * the event. Every other path returns false, so the view still handles the touch itself.
 */
package app.news.adapter

import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.navigation.fragment.findNavController
import app.chat.messages.ThreadFragmentCallback
import app.ui.listeners.EmptyCallbackSupplier
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.RecordAudioMessageFragment
import com.branelor.chat.ui.senderbox.SenderCenterBox
import com.branelor.media.news.ui.NewsDetailsDialogFragment
import com.google.android.material.search.SearchView
import widgets.TextFieldHolder

class ViewTouchListener(@JvmField val type: Int, @JvmField val target: Any) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return when (type) {
            0 -> {
                val fragment = target as NewsDetailsDialogFragment
                if (event != null && event.action == MotionEvent.ACTION_UP) {
                    // Read on release, after the web view has recorded what lay under the touch.
                    val hitTestResult = fragment.binding.webView.hitTestResult

                    if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE) {
                        val imageUrl = hitTestResult.extra
                        // indexOf gives -1 when the URL is not in imagesToGallery, and that -1 is
                        // passed to the directions unchanged.
                        val position = fragment.imagesToGallery.indexOf(imageUrl)
                        fragment.findNavController().navigate(
                            GalleryDirections(position, fragment.imagesToGallery)
                        )
                    }
                }
                false
            }
            1 -> {
                val searchView = target as SearchView
                // The action is not checked, so any touch event on the view hides a visible search
                // view.
                if (searchView.isShowing) {
                    searchView.hide()
                }
                false
            }
            2 -> {
                val box = target as SenderCenterBox
                // A release over the trailing drawable of the message field opens the audio recorder
                if (event != null && event.action == MotionEvent.ACTION_UP &&
                    event.rawX >= box.etMessage.right - box.etMessage.compoundDrawables[2].bounds.width()
                ) {
                    // With no listener, no recorder opens, but the event is still consumed below.
                    val listener = box.listener
                    if (listener != null) {
                        val threadFragment = listener as MessagesThreadFragment
                        val manager = threadFragment.parentFragmentManager
                        // The recorder's result is sent back to the thread fragment, the no-file
                        // case gets an empty supplier, and the fragment is shown tagged with its
                        // simple class name.
                        val recordedFile = ThreadFragmentCallback(threadFragment, 5)
                        val noFileRecorded = EmptyCallbackSupplier(2)
                        val dispatcher = threadFragment.viewModel.dispatcher
                        val recordFragment = RecordAudioMessageFragment()
                        recordFragment.recordedFile = recordedFile
                        recordFragment.noFileRecorded = noFileRecorded
                        recordFragment.dispatcher = dispatcher
                        recordFragment.show(manager, RecordAudioMessageFragment::class.simpleName)
                    }
                    // Calls performClick because the touch is consumed here. The view must be
                    // non-null.
                    view!!.performClick()
                    true
                } else {
                    false
                }
            }
            else -> {
                val holder = target as TextFieldHolder
                // Throws if the event is null.
                if (event!!.action == MotionEvent.ACTION_UP) {
                    // A release within 300 ms of the previous one counts as a repeated tap
                    val elapsed = System.currentTimeMillis() - holder.lastTapTime
                    // If the time since the last tap is outside 0 to 300 ms, the flag resets
                    // before onTap runs. For example, taps at 1000 and 1250 leave it true, while a
                    // next tap at 1700 resets it. A negative elapsed time also resets it.
                    if (elapsed !in 0L..300L) {
                        holder.isRepeatedTap = false
                    }
                    holder.onTap()
                    holder.isRepeatedTap = true
                    // Saved after onTap, so the next release is timed from the end of this tap's
                    // handling.
                    holder.lastTapTime = System.currentTimeMillis()
                }
                false
            }
        }
    }
}
