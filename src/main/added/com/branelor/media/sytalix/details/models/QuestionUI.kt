package com.branelor.media.sytalix.details.models

import com.branelor.attachments.ui.models.AttachmentUI
import formitems.ItemUI
import formmodels.CheckableOption

/**
 * An element of a form's question list. Questions are numbered ([number]) apart from section
 * headers; [sectionNumber] is the section a question belongs to (0 when none) and
 * [hideSectionIndicator] hides the mark that shows it. Each keeps the answer given so far
 * ([answer]: a text, a choice's option ids, a date, an upload's id).
 */
sealed class QuestionUI : ItemUI() {
    abstract override val id: String
    override val text: String get() = answer
    override val required: Boolean get() = isRequired

    /** False for an e-signature question not signed yet. */
    val isSigned: Boolean get() = this !is ESignatureQuestion || acceptedAt.isNotEmpty()
    abstract val title: String
    abstract val description: String
    abstract val number: Int
    abstract val sectionNumber: Int
    abstract val hideSectionIndicator: Boolean
    abstract val isRequired: Boolean

    /** The question's row in the form's list, set when the list is made. */
    override var position: Int = 0

    /** A section header: [title] and [description] of the questions that follow. */
    data class SectionElement(
        override val id: String,
        override val title: String,
        override val description: String = "",
        override val sectionNumber: Int = 0,
    ) : QuestionUI() {
        override val number: Int get() = 0
        override val hideSectionIndicator: Boolean get() = true
        override val isRequired: Boolean get() = false
    }

    /** A free-text question; the answer is at most [maxLength] characters. */
    data class TextQuestion(
        override val id: String,
        override val title: String,
        override val description: String = "",
        override val number: Int = 0,
        override val sectionNumber: Int = 0,
        override val hideSectionIndicator: Boolean = false,
        override val isRequired: Boolean = false,
        val maxLength: Int = Int.MAX_VALUE,
        override var answer: String = "",
    ) : QuestionUI() {
        val characterLimit: Int get() = maxLength
    }

    /** A phone number question; [showCameraIcon] offers filling it in from a photo. */
    data class PhoneNumberQuestion(
        override val id: String,
        override val title: String,
        override val description: String = "",
        override val number: Int = 0,
        override val sectionNumber: Int = 0,
        override val hideSectionIndicator: Boolean = false,
        override val isRequired: Boolean = false,
        val maxLength: Int = Int.MAX_VALUE,
        override var answer: String = "",
        val showCameraIcon: Boolean = false,
    ) : QuestionUI() {
        /** Set by Submit's check when the answer is not valid. */
        var isInvalid: Boolean = false
        val characterLimit: Int get() = maxLength
    }

    /** An e-mail address question; [showCameraIcon] offers filling it in from a photo. */
    data class EmailQuestion(
        override val id: String,
        override val title: String,
        override val description: String = "",
        override val number: Int = 0,
        override val sectionNumber: Int = 0,
        override val hideSectionIndicator: Boolean = false,
        override val isRequired: Boolean = false,
        val maxLength: Int = Int.MAX_VALUE,
        override var answer: String = "",
        val showCameraIcon: Boolean = false,
    ) : QuestionUI() {
        /** Set by Submit's check when the answer is not valid. */
        var isInvalid: Boolean = false
        val characterLimit: Int get() = maxLength
    }

    /**
     * A date and/or time question; [type] is "date", "time" or "datetime". [date] is an ISO date,
     * [time] reads like "3:05 PM"; each is "" while not answered.
     */
    data class DateTimeQuestion(
        override val id: String,
        override val title: String,
        override val description: String = "",
        override val number: Int = 0,
        override val sectionNumber: Int = 0,
        override val hideSectionIndicator: Boolean = false,
        override val isRequired: Boolean = false,
        val type: String = "datetime",
        var date: String = "",
        var time: String = "",
    ) : QuestionUI()

    /** One choice from a drop-down list of [options]. */
    data class SingleSelectionQuestion(
        override val id: String,
        override val title: String,
        override val description: String = "",
        override val number: Int = 0,
        override val sectionNumber: Int = 0,
        override val hideSectionIndicator: Boolean = false,
        override val isRequired: Boolean = false,
        val options: List<CheckableOption> = emptyList(),
    ) : QuestionUI()

    /** One choice from radio buttons; [selectedValue] is the chosen option's id. */
    data class SingleOptionQuestion(
        override val id: String,
        override val title: String,
        override val description: String = "",
        override val number: Int = 0,
        override val sectionNumber: Int = 0,
        override val hideSectionIndicator: Boolean = false,
        override val isRequired: Boolean = false,
        val options: List<CheckableOption> = emptyList(),
    ) : QuestionUI() {
        val questionNumber: Int get() = number
        val sectionIndex: Int get() = sectionNumber
        val subtitle: String get() = description
        /** The title, as its row (ChoiceViewHolder) shows it. */
        override val text: String get() = title
        fun selectedValue(): String? = answer.ifBlank { null }
    }

    /** Several choices from a drop-down list of [options]. */
    data class MultipleSelectionQuestion(
        override val id: String,
        override val title: String,
        override val description: String = "",
        override val number: Int = 0,
        override val sectionNumber: Int = 0,
        override val hideSectionIndicator: Boolean = false,
        override val isRequired: Boolean = false,
        val options: List<CheckableOption> = emptyList(),
    ) : QuestionUI()

    /** Several choices from check boxes. */
    data class MultipleOptionQuestion(
        override val id: String,
        override val title: String,
        override val description: String = "",
        override val number: Int = 0,
        override val sectionNumber: Int = 0,
        override val hideSectionIndicator: Boolean = false,
        override val isRequired: Boolean = false,
        val options: List<CheckableOption> = emptyList(),
    ) : QuestionUI() {
        /** The question's type name; no section, so its section indicator shows. */
        val type: String get() = "multiple_option"
    }

    /** A value on a scale from [min] to [max], with labels for both ends. */
    data class ScaleQuestion(
        override val id: String,
        override val title: String,
        override val description: String = "",
        override val number: Int = 0,
        override val sectionNumber: Int = 0,
        override val hideSectionIndicator: Boolean = false,
        override val isRequired: Boolean = false,
        val min: Int = 0,
        val max: Int = 10,
        val minLabel: String = "",
        val maxLabel: String = "",
        var chosen: Int? = null,
    ) : QuestionUI()

    /**
     * An e-signature (its row is QuestionViewHolder, as formitems.FormItem): [acceptedAt] is when the user
     * approved the disclosure, "" until then; the answer is the name typed after it.
     */
    data class ESignatureQuestion(
        override val id: String,
        override val title: String,
        override val description: String = "",
        override val number: Int = 0,
        override val sectionNumber: Int = 0,
        override val hideSectionIndicator: Boolean = false,
        override val isRequired: Boolean = false,
        var acceptedAt: String = "",
    ) : QuestionUI() {
        val type: String get() = "e_signature"
        override val text: String get() = title
        val response: String get() = answer
    }

    /** Files to upload; the list is updated in place as uploads finish. */
    data class FileUploadQuestion(
        override val id: String,
        override val title: String,
        override val description: String = "",
        override val number: Int = 0,
        override val sectionNumber: Int = 0,
        override val hideSectionIndicator: Boolean = false,
        override val isRequired: Boolean = false,
        val attachments: MutableList<AttachmentUI> = mutableListOf(),
    ) : QuestionUI()
}
