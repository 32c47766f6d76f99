package formitems

import com.branelor.media.sytalix.details.models.QuestionUI

/** A section header of the question list, not counted among the questions. */
typealias HeaderItem = QuestionUI.SectionElement
