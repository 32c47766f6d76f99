/*
 * Holds one row's banner binding and the adapter that created it, which onBindViewHolder passes to
 * the click listener.
 */
package sytalix.list

import androidx.recyclerview.widget.RecyclerView
import bindings.BannerBinding

class FormViewHolder(
    val adapter: FormsAdapter,
    val binding: BannerBinding
) : RecyclerView.ViewHolder(binding.root)
