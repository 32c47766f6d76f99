package app.source

/** A mapping of a live data source that an observer (app.diff.FunctionWrapper kind 24) wraps. */
abstract class SourceFunction : (Any?) -> Any?
