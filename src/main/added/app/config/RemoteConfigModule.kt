package app.config

/** The remote settings module of the application's object graph, by kind. */
class RemoteConfigModule(val kind: Int)
