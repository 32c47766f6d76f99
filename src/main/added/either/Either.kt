package either

/** One of two outcomes: [Left] (what went wrong) or [Right] (the value). */
sealed class Either<out L, out R> {
    data class Left<out L>(val value: L) : Either<L, Nothing>()

    data class Right<out R>(val value: R) : Either<Nothing, R>()
}

/** A call that failed for no reason worth telling apart. */
object GeneralFailure
