package app.modules

/** A module of the application's object graph (compression, translation and navigation kinds), by kind. */
class CompressionModule(val kind: Int)
