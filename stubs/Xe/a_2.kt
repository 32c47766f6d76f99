// Stand-in for Dagger's DoubleCheck (a_2.a: the provider, made lazy).
package Xe

object a_2 { @JvmStatic fun a(provider: Any?): Any? = provider }
