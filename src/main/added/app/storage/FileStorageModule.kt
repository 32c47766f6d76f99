package app.storage

/** A module of the application's object graph (file storage and foreground service kinds), by kind. */
class FileStorageModule(val kind: Int)
