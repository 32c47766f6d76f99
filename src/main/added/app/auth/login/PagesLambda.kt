package app.auth.login

import store.ViewModelHolder

/**
 * The state updater a translations event handler is given: invoked with a transform of the state,
 * it replaces the holder's state with the transform's result. [kind] is the handler it was made
 * for (13 the user's locale, 15 the hidden dialog, 16 a picked language; 0 a handler of store.BaseViewModel).
 */
class PagesLambda(private val holder: ViewModelHolder, val kind: Int) : (Any?) -> Unit {
    override fun invoke(transform: Any?) {
        @Suppress("UNCHECKED_CAST")
        val update = transform as (Any?) -> Any?
        holder.stateFlow().value = update(holder.stateFlow().value)
    }
}
