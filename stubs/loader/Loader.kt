// Stand-ins for Glide's model loader internals: a loader, the registry that builds loaders, and a loader's factory.
package loader

interface Loader

interface LoaderRegistry

interface LoaderFactory {
    fun build(registry: LoaderRegistry): Loader
}
