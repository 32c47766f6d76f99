// Stand-in for Media3's MimeTypes (I_2.f: the track type of a MIME type).
package e2

object I_2 { @JvmStatic fun f(mimeType: String?): Int = -1 }
