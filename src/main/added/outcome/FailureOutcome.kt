package outcome

/** A failed [result.Outcome]; the cause, when known, is its error. */
typealias FailureOutcome = result.Result.Error
