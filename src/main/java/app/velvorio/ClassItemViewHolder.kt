/*
 * Holds a class row's binding and its adapter, so onBindViewHolder can read the current class.
 */
package app.velvorio

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ClassRowBinding

class ClassItemViewHolder(
    val adapter: ClassAdapter,
    val binding: ClassRowBinding,
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
