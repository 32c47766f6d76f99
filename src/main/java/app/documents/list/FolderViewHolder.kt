/*
 * Holds a folder row's binding and exposes the dispatcher passed in as onFolderClick, which the
 * adapter calls with a folder id.
 */
package app.documents.list

import androidx.constraintlayout.widget.ConstraintLayout
import app.classwork.ui.LambdaDispatcher
import app.layouts.DocumentFolderRowV2Binding
import recycler.BaseViewHolder

class FolderViewHolder(val binding: DocumentFolderRowV2Binding, requestDirectory: LambdaDispatcher) :
    BaseViewHolder(binding.root as ConstraintLayout) {

    val onFolderClick: (Any) -> Any? = requestDirectory

}
