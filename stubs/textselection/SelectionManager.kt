/*
 * Stand-ins for Compose foundation's text selection internals: the selection manager's state and its
 * options, a holder of selection scopes, and the predicate that drops scope entries.
 */
package textselection

enum class SelectionOption { DEFAULT }

class SelectionState {
    var option: SelectionOption? = null
    fun update(option: SelectionOption) { this.option = option }
}

class SelectionManager {
    val state = SelectionState()

    companion object {
        @JvmStatic fun stateOf(manager: SelectionManager) = manager.state
    }
}

interface ScopeOwner {
    fun invalidate(scope: ScopeOwnerScope, instance: Any?)
}

interface ScopeOwnerScope {
    val owner: ScopeOwner?
}

class ScopeHolder(val value: Any?, val entries: MutableList<Any?>, val scope: ScopeOwnerScope?)

class IndexedPredicate(val kind: Int, val arity: Int) : (Any?) -> Boolean {
    override fun invoke(entry: Any?) = true
}
