package com.branelor.auth.login.ui

/** How the translations onboarding sheet was left: removed for good, or to be shown again later. */
enum class TranslationsDialogShownFlags {
    CLOSE,
    SHOWN_ONCE,
}
