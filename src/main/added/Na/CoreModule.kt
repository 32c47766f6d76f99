package Na

/** The module of the app-wide basics (application, coroutine scope, dispatchers, encrypted settings). */
class CoreModule
