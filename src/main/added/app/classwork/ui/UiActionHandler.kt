package app.classwork.ui

import android.view.View
import app.documents.DocumentType
import app.questionnaire.ui.MultipleSelectionViewHolder
import app.questionnaire.ui.answerOptions
import com.branelor.media.sytalix.details.models.QuestionUI
import formmodels.CheckableOption
import app.media.showMessage
import app.media.showMessageRes
import com.branelor.core.ui.ViewState
import com.branelor.materials.documents.ui.DocumentPreviewFragment
import layoutbindings.ClassInfoBinding

/**
 * Stand-in for the first-commit kind-merged UiActionHandler (src/main/java/app/classwork/ui),
 * whose 27 branches reach classwork, chat, forms, home, news, settings and notes screens: only its
 * kind 7, the document preview's loading and message state, and kind 9, a form's multiple selection, are here. Drop it when the
 * first-commit class comes in.
 */
class UiActionHandler(
    @JvmField val caseId: Int,
    @JvmField val receiver: Any?,
    @JvmField val captured: Any? = null,
) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        when (caseId) {
            // An option tapped in a form's multiple selection question: the checked ones are its answer.
            9 -> {
                val holder = receiver as MultipleSelectionViewHolder
                val option = input as CheckableOption
                option.checked = !option.checked
                val item = holder.viewModel.questions.value[holder.layoutPosition] as QuestionUI.MultipleSelectionQuestion
                holder.viewModel.answerOptions(holder.layoutPosition, item.options)
            }

            7 -> {
                val state = input as ViewState
                val binding = receiver as ClassInfoBinding
                val fragment = captured as DocumentPreviewFragment

                binding.waitProgress.visibility = if (state.isLoading) View.VISIBLE else View.GONE

                // No message is shown while loading, or when the label is the screen's empty text.
                if (!state.isLoading && state.label != 2132017684) {
                    if (state.label == 2132018160) {
                        // The folder check picks the first string id. Anything else uses the second.
                        val typeRes = 2132017412.takeIf {
                            DocumentType.FOLDER.matches(fragment.documentOptions.mimeType)
                        } ?: 2132017411
                        val typeText = fragment.getString(typeRes)
                        binding.toolbar.showMessage(fragment.getString(2132018160, typeText, fragment.documentOptions.name))
                    } else {
                        binding.root.showMessageRes(state.label)
                    }
                }
            }
        }
        return Unit
    }
}
