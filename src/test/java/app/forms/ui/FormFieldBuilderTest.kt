/*
 * Builds form fields with FormFieldBuilder on a themed context and an unattached ConstraintLayout,
 * then checks the results through plain view calls. It covers input types and read-back answers
 * for text fields, the uncheck on a second radio tap, and the date dialog that a
 * PickerClickListener opens and fills. Each test makes its own builder, so the only state the
 * tests share is the context.
 */
package app.forms.ui

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.test.core.app.ApplicationProvider
import com.branelor.media.forms.provider.repository.api.models.FormFieldTypes
import com.google.android.material.textfield.TextInputEditText
import formfields.FormFieldItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDatePickerDialog
import java.util.Calendar

/** The media form builder: each field type's keyboard, the answers read back, and a radio choice taken back. */
@RunWith(RobolectricTestRunner::class)
class FormFieldBuilderTest {
    /**
     * Wrapping the application context in AppTheme gives the Material views the builder creates a
     * theme to style from.
     */
    private val context = android.view.ContextThemeWrapper(ApplicationProvider.getApplicationContext(), com.branelor.app.R.style.AppTheme)

    @Test
    fun fieldsGetTheKeyboardOfTheirTypeAndReadTheirAnswers() {
        val builder = FormFieldBuilder(context, ConstraintLayout(context), "#FF0000")
        // The title goes through addTextView and is not in builder.views: the lists below have
        // five entries, one per addTextField call.
        builder.addTextView(FormFieldItem("t", "Trip", "", FormFieldTypes.TITLE), true, false)
        val types = listOf(FormFieldTypes.EMAIL, FormFieldTypes.PHONE, FormFieldTypes.DATE_RANGE, FormFieldTypes.TEXT, null)
        // A null type is accepted, and the string template turns it into the name fnull.
        val inputs = types.map { builder.addTextField(FormFieldItem("f$it", "", "hint", it), true) }
        // These are Android InputType values. 33 is the text class with the email-address
        // variation, 3 is the phone class, and 0 means no keyboard. 1 is plain text, which TEXT
        // and a null type share.
        assertEquals(listOf(33, 3, 0, 1, 1), inputs.map { it.inputType })
        inputs[0].setText("parent@example.org")
        // Only the email field was typed into; every other field reads back an empty string, not
        // null.
        assertEquals(listOf("parent@example.org", "", "", "", ""), builder.views.map { it.readValue() })
        assertEquals(listOf("fEMAIL", "fPHONE", "fDATE_RANGE", "fTEXT", "fnull"), builder.views.map { it.fieldName })
    }

    @Test
    fun aSecondTapTakesTheRadioChoiceBack() {
        val builder = FormFieldBuilder(context, ConstraintLayout(context), "")
        val group = RadioGroup(context)
        // The button comes from the builder but goes into a group made here, so the unchecking
        // must come from the button's own click handling.
        val yes = builder.createRadioButton("Yes")
        group.addView(yes)
        yes.performClick()
        assertEquals(yes.id, group.checkedRadioButtonId)
        // A plain RadioButton stays checked when tapped again, so this second click is where the
        // builder's behaviour shows.
        yes.performClick()
        assertFalse(yes.isChecked)
        // -1 is RadioGroup's value for no checked button.
        assertEquals(-1, group.checkedRadioButtonId)
    }

    @Test
    fun theDatePickerOpensOnTheBuildersDayAndWritesThePickedMonth() {
        val builder = FormFieldBuilder(context, ConstraintLayout(context), "")
        // The dialog is expected to open on this calendar's day.
        builder.calendar.set(2026, Calendar.MARCH, 7)
        val field = TextInputEditText(context)
        // Calling onClick directly opens the dialog without any layout, and ShadowDatePickerDialog
        // keeps the latest dialog for the lines below.
        PickerClickListener(field, builder, 0).onClick(field)
        val dialog = ShadowDatePickerDialog.getLatestDialog() as DatePickerDialog
        assertEquals(listOf(2026, Calendar.MARCH, 7), dialog.datePicker.run { listOf(year, month, dayOfMonth) })
        dialog.updateDate(2026, Calendar.MAY, 20)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button runs the date callback, and idling lets posted work finish before
        // the field's text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The picker's months count from zero, so Calendar.MAY is 4, yet the field shows 5: the
        // written month is one more, followed by the day and the year.
        assertEquals("5/20/2026", field.text.toString())
    }
}
