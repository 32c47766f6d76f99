package util

/** The shared boolean checks ([utils.BooleanUtils]), under the names some callers use. */
typealias Booleans = utils.BooleanUtils

typealias BooleanChecks = utils.BooleanUtils
