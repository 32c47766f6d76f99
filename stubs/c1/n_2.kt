// Stand-in for Media3's synchronous MediaCodec adapter factory.
package c1

class n_2 : q2.h_2 { override fun l(configuration: q2.g_2): q2.i_2 = q2.i_2() }
