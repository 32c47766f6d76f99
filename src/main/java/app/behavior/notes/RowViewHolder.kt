/*
 * RecyclerView holder wrapping a CountryCodeItemBinding, rooted at the binding's root view.
 */
package app.behavior.notes

import androidx.recyclerview.widget.RecyclerView
import app.branelor.support.CountryCodeItemBinding

class RowViewHolder(val binding: CountryCodeItemBinding) :
    RecyclerView.ViewHolder(binding.root)
