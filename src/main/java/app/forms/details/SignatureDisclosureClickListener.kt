/*
 * Handles taps on the signature disclosure screen by setting the fragment's approvedAt and then
 * returning the result. Type 0 clears it, and any other type stamps today's date in the configured
 * format and default time zone.
 */
package app.forms.details

import android.view.View
import com.branelor.media.sytalix.details.ESignatureDisclosureAgreementFragment
import app.auth.login.AppConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class SignatureDisclosureClickListener (val fragment: ESignatureDisclosureAgreementFragment,
                                        val clickType: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(clickType){
            0-> {
                fragment.approvedAt = ""
                fragment.returnApprovedResult()
            }
            else ->{
                Calendar.getInstance().also { it.timeZone = TimeZone.getDefault() }.also{
                    SimpleDateFormat(AppConfig.get().dateFormat).format(it.time).also{
                        date->
                        fragment.approvedAt = date
                    }
                }

                // Both branches set approvedAt before calling returnApprovedResult.
                fragment.returnApprovedResult()

            }
        }
    }

}
