// Stand-in for androidx.core's font request worker (a_2.d: fetch a font, answer the callback on the handler).
package t1

object a_2 {
    @JvmStatic fun d(context: android.content.Context?, request: Any?, style: Int, blocking: Boolean, timeout: Int,
        handler: android.os.Handler, callback: Any?) {}
}
