// Stand-in for Media3's Util (x_2.a the SDK level and areEqual, x_2.y a track type's name, x_2.r/q error codes of
// platform diagnostics and MediaDrm errors) and Log (a_2.u).
package h2

object x_2 {
    @JvmField val a = android.os.Build.VERSION.SDK_INT
    @JvmStatic fun y(trackType: Int): String = trackType.toString()
    @JvmStatic fun a(first: Any?, second: Any?): Boolean = androidx.media3.common.util.Util.areEqual(first, second)
    @JvmStatic fun r(diagnosticsInfo: String?): Int = androidx.media3.common.util.Util.getErrorCodeFromPlatformDiagnosticsInfo(diagnosticsInfo)
    @JvmStatic fun q(mediaDrmErrorCode: Int): Int = androidx.media3.common.util.Util.getErrorCodeForMediaDrmErrorCode(mediaDrmErrorCode)
}

object a_2 { @JvmStatic fun u(tag: String, message: String) {} }
