// Stand-in for Glide's HttpGlideUrlLoader: loads URLs, with the model cache it is built over.
package loaders

import loader.Loader

class ContentLoader(val cache: Any?) : Loader
