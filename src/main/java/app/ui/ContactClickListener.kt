/*
 * Turns a contact button tap into an Intent chosen by the action's string resource id. It then
 * hands that Intent to the view model inside its coroutine scope.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.viewModelScope
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch

class ContactClickListener(
    private val viewModel: TermosViewModel,
    private val actionType: Int,
    private val element: String,
    private val owner: ButtonViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val pickIntent = when (actionType) {
            R.string.website -> {
                Intent(Intent.ACTION_VIEW, Uri.parse(element)).putExtra("url", element)
            }

            R.string.email -> {
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$element"))
                val activity = (owner.binding.root as MaterialButton).context
                // The email intent is wrapped in a chooser whose title is read through the
                // button's context.
                Intent.createChooser(intent, activity.getString(2132018096))
            }

            else -> {
                Intent(Intent.ACTION_CALL).apply {
                    data = Uri.parse("tel:$element")
                }
            }
        }
        viewModel.viewModelScope.launch { viewModel.sendIntentCoroutine(pickIntent) }
    }
}
