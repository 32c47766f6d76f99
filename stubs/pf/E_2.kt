// Stand-in for a Play services precondition helper (E_2.i: not null).
package pf

object E_2 { @JvmStatic fun i(value: Any?) { checkNotNull(value) } }
