package app.auth.login

/** A sign-in screen's holder of [i], which takes the value of a picked item. */
class w0_2(@JvmField val i: Receiver) {
    fun interface Receiver {
        fun m(value: Any?)
    }
}
