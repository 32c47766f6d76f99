// Stand-in for Glide's FactoryPools.Factory as the code implements it: makes a new instance for a pool.
package factory

interface InstanceFactory {
    fun create(): Any?
}
