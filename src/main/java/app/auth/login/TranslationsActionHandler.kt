/*
 * Result callback whose action depends on kind: kinds 0 to 2 start the operation, and any other
 * kind hides secondary navigation, shows the non-paying school error and clears loading.
 */
package app.auth.login

import android.app.Application

class TranslationsActionHandler(
    private val owner: LoginViewModel,
    private val kind: Int,
) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        when (kind) {
            0, 1, 2 -> owner.startOperation()
            else -> {
                owner.secondaryNavigation.setValue(false)
                owner.showErrorMessage(
                    owner.getStringResource(R.string.non_paying_school_error_message)
                )
                owner.clearLoading()
            }
        }
        return Unit
    }
}
