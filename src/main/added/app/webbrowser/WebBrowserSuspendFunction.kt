package app.webbrowser

/**
 * A translations event handler's body: run with the event and the state updater
 * (app.auth.login.PagesLambda) while the handler holds the store's mutex.
 */
fun interface WebBrowserSuspendFunction {
    suspend operator fun invoke(event: Any?, update: (Any?) -> Unit)
}
