package formitems

import com.branelor.media.sytalix.details.models.QuestionUI

/** A question whose drop-down field shows check boxes of its [OptionsItem.options]; any may be picked. */
typealias OptionsItem = QuestionUI.MultipleOptionQuestion

/** One option of an [OptionsItem]. */
typealias ChoiceOption = form.PositionedItem
