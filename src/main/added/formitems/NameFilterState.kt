package formitems

import com.branelor.media.sytalix.details.models.QuestionUI

/** An e-mail answer: the e-mail question of the forms V2 list. */
typealias NameFilterState = QuestionUI.EmailQuestion

/** A phone-number answer: the phone question of the forms V2 list. */
typealias NameQueryState = QuestionUI.PhoneNumberQuestion
