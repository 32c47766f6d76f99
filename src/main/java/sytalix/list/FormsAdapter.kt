/*
 * Builds banner rows for paged FormV2UI items. Creation inflates the item layout, casts its root
 * to ConstraintLayout and requires an image child and a text child; binding then sets the name
 * text and a click listener carrying the item and this adapter.
 */
package sytalix.list

import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import bindings.BannerBinding
import com.branelor.media.sytalix.details.models.FormV2UI
import android.view.LayoutInflater
import com.google.android.material.textview.MaterialTextView
import app.diff.ClickDispatcher
import app.diff.ItemCallbackDiff
import androidx.viewbinding.ViewBindings

class FormsAdapter(val viewModel: FormsV2ListViewModel) :
    PagingDataAdapter<FormV2UI, FormViewHolder>(DIFF_CALLBACK) {
    companion object {
        val DIFF_CALLBACK = ItemCallbackDiff<FormV2UI>(20)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormViewHolder {
        // Inflate the item layout and look up its required child views
        val view = LayoutInflater.from(parent.context).inflate(2131558546, parent, false)
        val layout = view as ConstraintLayout
        // missingId tracks the lookup in progress, so the exception names the first absent child:
        // it starts at the image ID and switches to the text ID once the image is found.
        var missingId = 2131362355
        if ((ViewBindings.findChildViewById<ImageView>(view, 2131362355)) != null) {
            missingId = 2131363382
            val nameText = ViewBindings.findChildViewById<MaterialTextView>(view, 2131363382)
            if (nameText != null) {
                return FormViewHolder(this, BannerBinding(layout, layout, nameText, 28))
            }
        }
        // Reached only when a required child is missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: FormViewHolder, position: Int) {
        // Null items, such as placeholders, return early, so the row keeps its earlier text and
        // listener.
        val item = getItem(position) ?: return
        with(holder.binding) {
//            holder là cái cục nhỏ bind, đại diện cho 1 item
//            item là dữ liệu gán cho cục đó
            root.setOnClickListener(ClickDispatcher(14, holder.adapter, item))
            nameText.text = item.name
        }
    }
}
