/*
 * A single class backs many one-argument callbacks across unrelated screens. The id fixed at
 * construction selects a branch, and that branch casts both the argument and the captured object
 * to the types it expects. If the id, the captured object and the argument type do not match, the
 * casts throw ClassCastException when the callback is called. Every branch returns Unit.
 */
package app.media.pages

import F5.l
import android.text.SpannableStringBuilder
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.chat.messages.SendMessageAction
import app.dining.menu.DiningMenuAdapter
import app.dining.model.DiningMenu
import app.imageeditor.ImageEdit
import app.notifications.binding.FormV2Axis4LayoutBinding
import app.ui.binding.LayoutBinder
import com.branelor.auth.login.ui.CountryCodeSelectorFragment
import com.branelor.auth.login.ui.LoginFragment
import com.branelor.auth.login.ui.TranslationsOnboardingDialogFragment
import com.branelor.auth.login.ui.adapters.CountryCode
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.senderbox.SenderCenterBox
import com.branelor.media.dining.ui.DiningFragment
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import java.util.Locale
import kotlinx.coroutines.launch
import app.auth.login.w0_2

/**
 * Shared lambda body: [id] selects which body runs and [captured] holds the value it captured.
 */
class PagesLambda(val id: Int, val captured: Any?) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        // Ids 0 through 9 have their own branches; any other id, negative ones included, falls
        // through to the else branch.
        when (id) {
            0 -> {
                val webView = value as WebView
                @Suppress("UNCHECKED_CAST")
                val onDownloadStart = captured as (String, String) -> Unit
                // Turns on JavaScript and DOM storage, enables pinch zoom without the on-screen
                // zoom buttons, and hides the vertical scroll bar.
                webView.settings.javaScriptEnabled = true
                webView.settings.builtInZoomControls = true
                webView.settings.displayZoomControls = false
                webView.settings.domStorageEnabled = true
                webView.isVerticalScrollBarEnabled = false
                // Only the URL and MIME type reach the captured callback; the user agent, content
                // disposition and length are dropped.
                webView.setDownloadListener { url, _, _, mimeType, _ -> onDownloadStart(url, mimeType) }
                webView.onResume()
                // resumeTimers acts on JavaScript timers for every WebView in the process, not
                // only this one.
                webView.resumeTimers()
            }
            1 -> {
                val code = value as CountryCode?
                val fragment = captured as CountryCodeSelectorFragment
                // A null code means nothing was picked, so the dialog stays open.
                if (code != null) {
                    fragment.dismiss()
                }
            }
            2 -> {
                val fragment = captured as LoginFragment
                fragment.findNavController()
                    .navigate(ActionOnlyNavDirections(R.id.action_loginFragment_to_forgotPasswordFragment))
            }
            3 -> {
                val item = value as l
                (captured as w0_2).i.m(item.a)
            }
            4 -> {
                val locale = value as Locale
                val fragment = captured as TranslationsOnboardingDialogFragment
                // The chosen locale reaches the fragment's callback before the dialog is
                // dismissed.
                fragment.onLanguageSelected.invoke(locale)
                fragment.dismiss()
            }
            5 -> {
                val count = value as Int
                val binding = captured as LayoutBinder
                val view: View = binding.tvSeeMore as TextView
                // The see-more label is shown only when the count is above five: a count of 6
                // shows it and a count of 5 hides it.
                view.visibility = if (count > 5) View.VISIBLE else View.GONE
            }
            6 -> {
                val message = value as String
                val box = captured as SenderCenterBox
                val listener = box.listener
                // With no listener set, the message is dropped; a listener that is not a
                // MessagesThreadFragment makes the cast throw.
                if (listener != null) {
                    val fragment = listener as MessagesThreadFragment
                    fragment.viewModel.onAction(SendMessageAction(message))
                }
            }
            7 -> {
                val date = value as Long
                val fragment = captured as DiningFragment
                val viewModel = fragment.viewModel
                // The date is selected inside the view model's scope, so the work is tied to the
                // view model's lifetime rather than to this callback.
                viewModel.viewModelScope.launch {
                    viewModel.selectDate(date)
                }
            }
            8 -> {
                val menu = value as DiningMenu
                val adapter = captured as DiningMenuAdapter
                val viewModel = adapter.viewModel
                viewModel.viewModelScope.launch {
                    viewModel.selectMenu(menu)
                }
                // Every row is marked changed without waiting for the launched selection; the null
                // payload asks for a full rebind of each row.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, null)
            }
            9 -> {
                val imageEdit = value as ImageEdit?
                val binding = captured as LayoutBinder
                // A null edit leaves the description field untouched; otherwise its text is
                // replaced by the image description.
                if (imageEdit != null) {
                    (binding.descriptionInput as TextInputEditText)
                        .setText(SpannableStringBuilder(imageEdit.imageDescription))
                }
            }
            else -> {
                val visible = value as Boolean
                val binding = captured as FormV2Axis4LayoutBinding
                val view: View = binding.cvPushNotificationGroups as MaterialCardView
                // False sets the card to GONE, so it takes no space in the layout, rather than
                // INVISIBLE.
                view.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
        return Unit
    }
}
