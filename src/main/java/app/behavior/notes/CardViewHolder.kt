/*
 * Wraps a ComponentHolder binding as a RecyclerView holder rooted at its root view.
 */
package app.behavior.notes

import androidx.recyclerview.widget.RecyclerView
import app.branelor.support.ComponentHolder

class CardViewHolder(val binding: ComponentHolder) : RecyclerView.ViewHolder(binding.root)
