package classworkstate

/** The number of classwork items a list shows. */
class ClassworkCounter(val count: Int)
