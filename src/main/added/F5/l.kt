package F5

/** An item picked on a sign-in screen; [a] is the value it hands on. */
class l(@JvmField val a: Any?)
