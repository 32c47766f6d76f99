package result

import phone.LoginErrorKind

/** How a phone sign-in ended. */
sealed class PhoneLoginResult {
    object Success : PhoneLoginResult()

    class Error(val kind: LoginErrorKind) : PhoneLoginResult()
}
