// Stand-in for Play services' instant app check (a_2.M).
package vf

object a_2 { @JvmStatic fun M(context: android.content.Context?): Boolean = false }
