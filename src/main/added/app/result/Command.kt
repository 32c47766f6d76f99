package app.result

/** A request that a [Result] answers. */
interface Command
