/*
 * One listener class for two buttons: id 0 accepts the terms and, once accepted, invokes
 * SwitchedLambda(2, fragment); any other id logs out.
 */
package app.auth.login

import android.view.View
import app.chat.attachments.SwitchedLambda
import com.branelor.auth.login.ui.TermsOfUseFragment

class TermsOfUseClickListener(
    private val fragment: TermsOfUseFragment,
    private val id: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {
            0 -> fragment.viewModel.acceptTerms { SwitchedLambda(2, fragment)() }
            else -> fragment.viewModel.logout()
        }
    }
}
