package extensions

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** True when the string is neither null nor empty (blank text counts as not empty). */
@OptIn(ExperimentalContracts::class)
fun String?.isNotNullAndNotEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullAndNotEmpty != null) }
    return !this.isNullOrEmpty()
}
