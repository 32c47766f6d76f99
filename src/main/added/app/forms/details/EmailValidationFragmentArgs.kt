package app.forms.details

/** The e-mail step's arguments under the name its screen uses. */
typealias EmailValidationFragmentArgs = ESignatureEmailValidationFragmentArgs
