package app.classwork.ui

import app.documents.list.DocumentListAdapter

/**
 * Stands in for the first-commit kind-merged LambdaDispatcher (src/main/java/app/classwork/ui), whose
 * 25 selectors reach the classwork, news, feed, attachments, documents and forms screens. Only
 * selector 7 as the documents list calls it: a tapped folder row opens that folder (in the first-commit
 * class selector 7 is the options list's; the documents list is of another build). Drop it when the
 * first-commit class comes in.
 */
open class LambdaDispatcher(val selector: Int, val receiver: Any?) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? {
        when (selector) {
            7 -> (receiver as DocumentListAdapter).viewModel.selectFolder(argument as Long)
            else -> throw IllegalArgumentException("Unknown selector $selector")
        }
        return Unit
    }
}
