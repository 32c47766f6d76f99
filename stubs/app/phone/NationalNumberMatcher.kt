package app.phone

import io.michaelrocks.libphonenumber.android.Phonemetadata.PhoneNumberDesc

/** Stands in for libphonenumber's internal matcher: whether a number matches a description's national number pattern. */
interface NationalNumberMatcher {
    fun matchesNationalNumber(s: CharSequence, f: PhoneNumberDesc): Boolean
}
