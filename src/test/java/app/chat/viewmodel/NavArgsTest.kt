/*
 * Checks the fromBundle readers of two navigation argument classes. A present string is read and
 * equals a constructed instance. A missing key and a key holding null each throw
 * IllegalArgumentException with an exact message.
 */
package app.chat.viewmodel

import android.os.Bundle
import app.forms.details.ESignatureEmailValidationFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavArgsTest {
    @Test
    fun requiredStringArgumentIsReadAndMissingOrNullValuesAreRefused() {
        val args = ThreadInfoFragmentArgs.fromBundle(Bundle().apply { putString("threadId", "t1") })
        assertEquals(ThreadInfoFragmentArgs("t1"), args)
        assertEquals("t1", args.threadId)

        val missing = assertThrows(IllegalArgumentException::class.java) { ThreadInfoFragmentArgs.fromBundle(Bundle()) }
        assertEquals("Required argument \"threadId\" is missing and does not have an android:defaultValue", missing.message)
        val nullValue = assertThrows(IllegalArgumentException::class.java) {
            // putString with null still stores the key, so this reaches the null-value check, not
            // the missing-key one.
            ESignatureEmailValidationFragmentArgs.fromBundle(Bundle().apply { putString("formUniqueId", null) })
        }
        assertEquals("Argument \"formUniqueId\" is marked as non-null but was passed a null value.", nullValue.message)
    }
}
