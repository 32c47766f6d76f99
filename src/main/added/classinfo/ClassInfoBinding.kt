package classinfo

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding shared by two kinds of rows (layout class_info_row shows the event one): an event row
 * (title, date, time, calendar and location texts, the whole row being [container]) and a question
 * row with one input, built with a kind number (13 email, 14 phone) and read through the slots
 * [first] (the input), [second] (optional marker), [third] (question text), [fourth] (description),
 * [fifth] (title) and [sixth] (error text). Views the row doesn't have are null.
 */
class ClassInfoBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val kind: Int,
    @JvmField val container: View?,
    @JvmField val locationText: View?,
    @JvmField val dateText: View?,
    @JvmField val calendarText: View?,
    @JvmField val titleText: View?,
    @JvmField val timeText: View?,
    @JvmField val first: View?,
    @JvmField val second: View?,
    @JvmField val third: View?,
    @JvmField val fourth: View?,
    @JvmField val fifth: View?,
    @JvmField val sixth: View?,
) : ViewBinding {

    /** Event row. */
    constructor(
        root: ConstraintLayout,
        container: View,
        locationText: View,
        dateText: View,
        calendarText: View,
        titleText: View,
        timeText: View,
    ) : this(root, 0, container, locationText, dateText, calendarText, titleText, timeText, null, null, null, null, null, null)

    /** Question row with one input field. */
    constructor(
        root: ConstraintLayout,
        input: View,
        optionalIndicator: View,
        questionText: View,
        descriptionText: View,
        titleText: View,
        errorText: View,
        kind: Int,
    ) : this(root, kind, null, null, null, null, null, null, input, optionalIndicator, questionText, descriptionText, titleText, errorText)

    /** The phone question's input field. */
    @JvmField val phoneInput: View? = first

    override fun getRoot(): ConstraintLayout = rootView
}
