package app.questionnaire.answers

import com.branelor.media.sytalix.details.models.QuestionUI

/** A typed text answer: the text question of the forms V2 list. */
typealias TextFilterState = QuestionUI.TextQuestion
