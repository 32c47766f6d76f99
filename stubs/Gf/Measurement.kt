// Stand-in for Google measurement internals: the service holder (j0_2.e(...).P) and its logger (I_2.U.d).
package Gf

class I_2 { @JvmField val U = Log(); class Log { fun d(message: String) {} } }

class j0_2 {
    @JvmField val P = I_2()
    companion object {
        @JvmStatic fun e(context: Any?, a: Any?, b: Any?) = j0_2()
        @JvmStatic fun h(service: Any?) {}
    }
}
