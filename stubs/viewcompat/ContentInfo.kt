/*
 * Stand-ins for androidx.core internals: ContentInfoCompat's builder and content interfaces and its
 * constructor over one of them (package-private there), and WindowInsetsControllerCompat's API 30
 * implementation over the platform controller of a view.
 */
package viewcompat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsetsController

interface ContentInfoBuilder {
    fun build(): ContentInfoHolder?
    fun setLinkUri(uri: Uri?)
    fun setFlags(i: Int)
    fun setExtras(bundle: Bundle?)
}

interface ContentInfoSource {
    fun getWrapped(): ContentInfo?
    fun getClip(): ClipData?
    fun getFlags(): Int
    fun getSource(): Int
}

class ContentInfoHolder(val source: ContentInfoSource)

class InsetsControllerImpl(val kind: Int, var view: View?) {
    var controller: WindowInsetsController? = null
}
