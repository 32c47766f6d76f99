/*
 * Drives an OtpView inside a bare Robolectric activity and checks how focus moves between its
 * fields and what the text listener receives. Both tests build a fresh view with otpView, type
 * through setText on single fields and read the joined result from text.
 */
package app.ui.listeners

import android.app.Activity
import android.view.KeyEvent
import com.branelor.core.ui.customviews.OtpView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OtpInputTest {
    private fun otpView(): OtpView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The theme is set before OtpView is constructed, because a view takes its styled
        // attributes from its context when it is built.
        activity.setTheme(com.branelor.app.R.style.AppTheme)
        return OtpView(activity).also { activity.setContentView(it) }
    }

    @Test
    fun typingAdvancesAndASecondCharacterMovesOnToTheNextField() {
        val otp = otpView()
        val codes = mutableListOf<String>()
        otp.setOnTextChanged { text: CharSequence? -> codes += text.toString() }

        otp.editTexts[0].setText("4")
        assertTrue(otp.editTexts[1].hasFocus())
        assertEquals("4", codes.last())

        // Two characters go into the second field. The "1" stays there and the "2" spills into the
        // third field, so the joined text is 4 + 1 + 2 = "412". Focus ends on field 2, and nothing
        // counts as pasted.
        otp.editTexts[1].setText("12")
        assertEquals("412", otp.text)
        assertEquals("412", codes.last())
        assertTrue(otp.editTexts[2].hasFocus())
        assertTrue(otp.pastedChars.isEmpty())
    }

    @Test
    fun deleteOnAnEmptyFieldGoesBack() {
        val otp = otpView()
        otp.editTexts[0].setText("7")
        val second = otp.editTexts[1]
        // Pressing delete on the still-empty second field moves focus back to the first field and
        // leaves its "7" in place.
        second.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertTrue(otp.editTexts[0].hasFocus())
        assertEquals("7", otp.text)
    }
}
