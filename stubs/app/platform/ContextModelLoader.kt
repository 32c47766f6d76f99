// Stand-in for Glide's context-bound model loaders (kinds 0 to 2: the media store and resource URI loaders).
package app.platform

class ContextModelLoader(val context: android.content.Context?, val kind: Int) : zc.o_2()
