/*
 * Row holder keeping the inflated binding and its owning adapter.
 */
package app.forms.rooms

import androidx.recyclerview.widget.RecyclerView

class FormViewHolder(val adapter: FormsAdapter, val binding: ActivityLogBinding) :

    RecyclerView.ViewHolder(binding.root)
