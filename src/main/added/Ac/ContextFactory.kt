package Ac

import android.content.Context

/** Hands the application's context to the modules that need it. */
class ContextFactory(val context: Context)
