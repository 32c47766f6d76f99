package resources

import android.content.Context

/** Hands out the app's [context], from which texts are read. */
class ResourceProvider(val context: Context)
