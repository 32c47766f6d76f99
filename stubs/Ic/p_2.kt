// Stand-in for Media3's asynchronous MediaCodec adapter factory (J: synchronize the codec's queueing).
package Ic

class p_2(val trackType: Int) : q2.h_2 {
    @JvmField var J = false
    override fun l(configuration: q2.g_2): q2.i_2 = q2.i_2()
}
