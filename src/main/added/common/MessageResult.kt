package common

/** A finished action with the string resource of the message to show (0: none). */
typealias MessageResult = result.Result.Success<Int>

/** A failed action; its error is the string resource of the message to show. */
typealias ErrorResult = result.Result.Error
