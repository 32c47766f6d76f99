package app.terms

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * The signed-in user's answer to the terms of use. The sign-in asks and waits for it; the terms
 * screen gives it: accepted once the server recorded the acceptance, refused when the screen is
 * left without accepting (the disagree button, back).
 */
class TermsOfUseStatus {
    private val mAnswer = MutableStateFlow<Boolean?>(null)
    val answer: StateFlow<Boolean?> = mAnswer

    /** A new question: the previous answer is forgotten. */
    fun ask() {
        mAnswer.value = null
    }

    fun accepted() {
        mAnswer.value = true
    }

    /** Only an open question can be refused; an acceptance stays. */
    fun refused() {
        mAnswer.compareAndSet(null, false)
    }

    /** Suspends until the user answers; true when the terms were accepted. */
    suspend fun awaitAnswer(): Boolean = mAnswer.filterNotNull().first()
}
