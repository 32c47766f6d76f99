/*
 * Result pairing an optional id with an untyped map payload.
 */
package app.result

class PayloadResult(override val id: String?, val payload: Map<*, *>) : Result
