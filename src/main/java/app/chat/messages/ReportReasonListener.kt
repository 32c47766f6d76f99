/*
 * Turns a radio selection on the report screen into a report reason and passes it to
 * ReportMessageFragment.onReasonChanged.
 */
package app.chat.messages

import android.widget.RadioGroup
import com.branelor.chat.R
import com.branelor.chat.ui.ReportMessageFragment

class ReportReasonListener(val fragment:ReportMessageFragment) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(radioGroup: RadioGroup, id: Int) {
        fragment.onReasonChanged(
            when (radioGroup.checkedRadioButtonId) {
                R.id.radio_btn_illegal -> ReportReasonType.REASON_TYPE_ILLEGAL
                R.id.radio_btn_inappropriate -> ReportReasonType.REASON_TYPE_INAPPROPRIATE
                R.id.radio_btn_bullying -> ReportReasonType.REASON_TYPE_BULLYING
                else -> ReportReasonType.REASON_TYPE_OTHER
            }
        )
    }
}
