package outcome

import result.Result

/** A successful [result.Outcome] holding any value. */
typealias SuccessOutcome = Result.Success<Any?>
