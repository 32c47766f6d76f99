package com.branelor.auth.login.ui

/** The kind of account picked on the sign-in screen (the spelling of PARENT_GUADIAN is the code's). */
enum class LoginOption {
    PARENT_GUADIAN,
    STUDENT,
    STAFF,
}
