package constraints

/** The state of one work constraint: met, or not met for some reason. */
interface ConstraintState

/** The constraint is met. */
object ConstraintMet : ConstraintState

/** The constraint is not met ([reason] says why). */
class ConstraintNotMet(val reason: Int) : ConstraintState
