package predicates

import app.classwork.ui.LambdaDispatcher
import java.util.function.Predicate

/** Picks the list entries to remove: kind 1, those that [match] (a LambdaDispatcher) matches. */
class RemovePredicate(private val kind: Int, private val match: LambdaDispatcher) : Predicate<Any?> {
    override fun test(t: Any?): Boolean = match(t) as Boolean
}
