package app.forms.details

import com.google.gson.annotations.SerializedName

/** The service's answer to an e-mail code: whether it is the one sent. */
class EmailOtpValidation(@SerializedName("is_valid") val isValid: Boolean)
