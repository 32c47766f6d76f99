/*
 * Handles taps on the e-mail check screen. Type 0 checks the fragment's e-mail against the form's
 * unique id, and any other type returns an empty, failed result.
 */
package app.forms.details

import android.view.View
import androidx.lifecycle.viewModelScope
import com.branelor.media.sytalix.details.ESignatureEmailValidationFragment
import kotlinx.coroutines.launch

class EmailValidationClickListener(
    val fragment: ESignatureEmailValidationFragment,
    val clickType: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when(clickType){
            0->{
                fragment.viewModel.also {
                        model->
                    val email = fragment.email
                    val formId = fragment.args.getFormUniqueId()
                    // The check runs in the view model's scope, so it continues after the click
                    // and is cancelled when the view model is cleared.
                    model.viewModelScope.launch { model.validateEmail(email, formId) }
                }
            }
            else ->{
                fragment.returnValidationResult("",false)
            }
        }
    }
}
