/*
 * Supplies the rows of a country code list for a RecyclerView. onCreateViewHolder inflates a row,
 * finds its radio button, flag image and name text, and wraps them in a binding and holder.
 * onBindViewHolder fills those views from the item, sets a click listener and starts a coroutine
 * that keeps the radio button's checked state in line with the view model's selected country. The
 * collectorJobs map is the shared state: each holder has at most one running collector, because
 * the old job is cancelled before the new one is stored.
 */
package auth.login.countries

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.auth.login.CountryCodeSelectorViewModel
import com.branelor.auth.login.ui.adapters.CountryCode
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import app.branelor.support.CountryCodeItemBinding
import app.ui.adapters.ItemDiffCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.forms.rooms.ClickDispatcher as ItemClickListener
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings

class CountryCodeAdapter(
    val viewModel: CountryCodeSelectorViewModel,
    val scope: LifecycleCoroutineScope,
    val selectCountryCode: (CountryCode) -> Unit
) : ListAdapter<CountryCode, CountryCodeViewHolder>(DIFF_CALLBACK as DiffUtil.ItemCallback<CountryCode>) {

    /**
     * Keyed by holder, so rebinding a recycled holder finds and replaces its previous job.
     */
    private val collectorJobs = HashMap<CountryCodeViewHolder, Job>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryCodeViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(2131558464, parent, false)
        // Id of the child view that could not be found, reported in the exception below
        var missingId = 2131362229
        val codeButton = ViewBindings.findChildViewById<View>(view, 2131362229) as AppCompatRadioButton?
        if (codeButton != null) {
            // Updated before each lookup so the exception names the first view not found; a
            // missing flag image, for example, leaves it at the flag's id.
            missingId = 2131362230
            val flagImage = ViewBindings.findChildViewById<View>(view, 2131362230) as ShapeableImageView?
            if (flagImage != null) {
                missingId = 2131362231
                val nameText = ViewBindings.findChildViewById<View>(view, 2131362231) as MaterialTextView?
                if (nameText != null) {
                    val binding = CountryCodeItemBinding(19, view as ConstraintLayout, codeButton, flagImage, nameText)
                    return CountryCodeViewHolder(binding, viewModel, scope, selectCountryCode)
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: CountryCodeViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            (flagImage as ShapeableImageView).setImageDrawable(ContextCompat.getDrawable((root as ConstraintLayout).context, item.flagDrawable))
            (codeButton as AppCompatRadioButton).text = item.countryCodeNumber
            (nameText as MaterialTextView).text = item.name
            // Runs in the holder's lifecycle scope, so the row follows selection changes until
            // it is rebound or that scope ends.
            collectorJobs[holder]?.cancel()
            collectorJobs[holder] = holder.scope.launch {
                CountryCodeCollector(holder, item).collect()
            }
            (root as ConstraintLayout).setOnClickListener(ItemClickListener(5, holder, item))
        }
    }

    companion object {
        /**
         * Cast to an item callback of CountryCode where the adapter's constructor passes it on.
         */
        val DIFF_CALLBACK = ItemDiffCallback(7)
    }
}
