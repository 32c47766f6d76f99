/*
 * Holds a FeatureAdapter and a CountryCodeItemBinding, and hands the binding's root, cast to
 * ConstraintLayout, to RecyclerView.ViewHolder.
 */
package app.velvorio

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.branelor.support.CountryCodeItemBinding

class WardViewHolder(
    val adapter: FeatureAdapter,
    val binding: CountryCodeItemBinding,
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
