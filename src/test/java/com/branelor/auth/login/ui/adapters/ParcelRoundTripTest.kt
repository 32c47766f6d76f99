/*
 * Checks that parcelables survive a real Parcel. roundTrip writes a value, rewinds, and rebuilds
 * it with the given creator, and each test compares the rebuilt copy with the original using
 * equals.
 */
package com.branelor.auth.login.ui.adapters

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.imageeditor.ImageEdit
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelRoundTripTest {
    /**
     * Without rewinding to position 0, createFromParcel would start reading past the written data;
     * the parcel is recycled only after the copy exists.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun countryCodeSurvivesAParcel() {
        val code = CountryCode("Spain", 7, "+34", "ES")
        assertEquals(code, roundTrip(code, CountryCode.CREATOR))
    }

    @Test
    fun imageEditParcelsAndPrefersTheLocalFile() {
        val edit = ImageEdit(Uri.parse("content://img/1"), "a photo", true, 3, File("/tmp/a.jpg"))
        // position is not among the five constructor arguments and starts at -1.
        assertEquals(-1, edit.position)
        // getField reaches only public fields, so CREATOR must be public and static; the cast to
        // the creator type is unchecked.
        @Suppress("UNCHECKED_CAST")
        val creator = ImageEdit::class.java.getField("CREATOR").get(null) as Parcelable.Creator<ImageEdit>
        assertEquals(edit, roundTrip(edit, creator))
        // With a local file set, getImagePath gives the file's path; after copy nulls the file, it
        // falls back to the web URL.
        assertEquals("/tmp/a.jpg", edit.getImagePath())
        assertEquals("https://x/y.png", edit.copy(imageWebUrl = "https://x/y.png", imageFile = null).getImagePath())
    }
}
