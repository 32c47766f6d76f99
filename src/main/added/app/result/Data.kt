package app.result

/** A load that found its [data]. */
class Data<T>(val data: T)
