/*
 * Row holder that keeps its binding and a back-reference to the adapter that created it.
 */
package app.schools.ui

import androidx.recyclerview.widget.RecyclerView
import app.branelor.support.CountryCodeItemBinding

class SchoolViewHolder(val adapter: SchoolsAdapter, val binding: CountryCodeItemBinding) : RecyclerView.ViewHolder(binding.root)
