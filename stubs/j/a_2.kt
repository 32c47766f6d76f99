// Stand-in for AppCompat's styleable arrays (a_2.a: the action bar's attributes).
package j

object a_2 { @JvmField val a = IntArray(0) }
