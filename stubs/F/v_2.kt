package F

/** Stands in for a library-internal target (R8-merged name) that an adapter's data observer refreshes on every change: f() runs the refresh it is built with. */
class v_2(private val refresh: Runnable) {
    fun f() = refresh.run()
}
