// Stand-in for Media3's MediaCodec adapter: its factory (h_2), the adapter (i_2), its configuration (g_2, c.m the MIME type).
package q2

interface h_2 { fun l(configuration: g_2): i_2 }

open class i_2

class g_2(@JvmField val c: Format) { class Format(@JvmField val m: String?) }
