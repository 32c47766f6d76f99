package formitems

/** An e-signature question, as its row (QuestionViewHolder) and Submit's check name it. */
typealias FormItem = com.branelor.media.sytalix.details.models.QuestionUI.ESignatureQuestion
