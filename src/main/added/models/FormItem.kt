package models

import com.branelor.media.sytalix.details.models.QuestionUI

/** A row of the form's question list, counted as unsigned while its e-signature is not given. */
typealias FormItem = QuestionUI
