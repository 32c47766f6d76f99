package stubs.server

import android.content.Context
import android.preference.PreferenceManager

/**
 * Points the app's sign-in, API and flags addresses (the stored settings it reads) at this server; the test starts
 * with no snackbar that an earlier test left showing.
 */
fun StubServer.pointTheAppHere(context: Context) {
    app.main.ui.forgetLeftoverSnackbars()
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString("auth_url", url()).putString("api_url", url()).putString("flags_url", url()).commit()
}
