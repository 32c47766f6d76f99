package app.cache

/** A module of the application's object graph (cache, context and notifications kinds), by kind. */
class CacheModule(val kind: Int)
