/*
 * Wraps a file row's binding; the binding's root is cast to a ConstraintLayout to form the row.
 */
package app.documents.list

import androidx.constraintlayout.widget.ConstraintLayout
import app.bindings.DocumentFileRowV2Binding
import recycler.BaseViewHolder

class DocumentFileViewHolder(val binding: DocumentFileRowV2Binding) :
    BaseViewHolder(binding.root as ConstraintLayout)
