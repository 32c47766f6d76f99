package app.main.ui

/**
 * Material's SnackbarManager is one per process: a snackbar that an earlier test's activity left
 * showing (the update prompt stays until tapped) makes it wait for that one to hide before it
 * shows the next, which never comes (the test classes' order differs between machines). Tests that
 * look for a snackbar start with a fresh manager; pointTheAppHere gives one to every test that uses the stand-in server.
 */
internal fun forgetLeftoverSnackbars() {
    Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
        .apply { isAccessible = true }.set(null, null)
}
