/*
 * Stand-ins for Glide's model loader internals: a loader, the registry that builds loaders, a
 * loader's factory (its build under the two names the code gives it; release is its teardown),
 * a loader over options (IndexedLoader), the options of a loader and the timeout of the URL loader's model cache.
 */
package loader

interface Loader

interface LoaderRegistry

interface LoaderFactory {
    fun build(registry: LoaderRegistry): Loader = createLoader(registry)!!
    fun createLoader(registry: LoaderRegistry?): Loader? = build(registry!!)
    fun release() {}
}

class LoaderOptions(val value: Int)

class TimeoutSetting(val value: Long)

class IndexedLoader(val kind: Int, val options: LoaderOptions?) : Loader
