package app.submit.assignment

import recycler.BaseViewHolder
import rows.NineViewBinding

/** A row of the submission history. */
class SubmissionHistoryViewHolder(val binding: NineViewBinding) : BaseViewHolder(binding.root)
