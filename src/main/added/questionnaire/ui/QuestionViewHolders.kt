package questionnaire.ui

import app.chat.databinding.ChatItemBinding
import classinfo.ClassInfoBinding
import classwork.ClassworkListBinding
import layouts.LayoutBinder
import recycler.BaseViewHolder

/*
 * The rows of a room form's question list. Each keeps the adapter it belongs to (for the view
 * model's answers) and the binding of its layout; QuestionAdapter binds them by holder type.
 */

/** A short or long text answer. */
class TextAnswerViewHolder(val adapter: QuestionAdapter, val binding: ChatItemBinding) : BaseViewHolder(binding.root)

/** One option out of several, as radio buttons or a drop-down list. */
class SingleChoiceViewHolder(val adapter: QuestionAdapter, val binding: ClassworkListBinding) : BaseViewHolder(binding.root)

/** Any number of options, as check boxes or a drop-down list. */
class MultipleChoiceViewHolder(val adapter: QuestionAdapter, val binding: LayoutBinder) : BaseViewHolder(binding.root)

/** A date, a time of day, or both. */
class DateTimeViewHolder(val adapter: QuestionAdapter, val binding: LayoutBinder) : BaseViewHolder(binding.root)

/** An e-mail address. */
class EmailViewHolder(val adapter: QuestionAdapter, val binding: ClassInfoBinding) : BaseViewHolder(binding.root)

/** A phone number. */
class PhoneViewHolder(val adapter: QuestionAdapter, @JvmField val binding: ClassInfoBinding) : BaseViewHolder(binding.root)

/** A value on a slider between two labelled ends. */
class ScaleViewHolder(val adapter: QuestionAdapter, val binding: ClassworkListBinding) : BaseViewHolder(binding.root)

/** An e-signature: the sign button, then the typed name in a script face. */
class SignatureViewHolder(val adapter: QuestionAdapter, val binding: LayoutBinder) : BaseViewHolder(binding.root) {

    /** The row's position in the adapter now (rows move as the list changes). */
    fun currentPosition(): Int = bindingAdapterPosition
}
