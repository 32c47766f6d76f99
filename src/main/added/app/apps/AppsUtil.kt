package app.apps

/** The apps module of the application's object graph, by kind. */
class AppsUtil(val kind: Int)
