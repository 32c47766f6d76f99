package app.forms.model

import com.branelor.media.sytalix.details.models.QuestionUI

/** A question answered by one radio button of its options. */
typealias ChoiceQuestion = QuestionUI.SingleOptionQuestion

/** A section header of the question list, not counted among the questions. */
typealias SectionHeader = QuestionUI.SectionElement
