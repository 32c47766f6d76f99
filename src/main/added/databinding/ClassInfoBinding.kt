/*
 * Holds the views of the class_info layout for the screens that show it. The companion inflates
 * the layout, may add it to a parent, and then binds it. Every view passed to the constructor must
 * be present or binding fails, while the idle, progress and web views are looked up afterwards and
 * may stay null. Callers read views straight from the fields, and [appBarLayout] and [appBar] name
 * one view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.branelor.core.ui.customviews.PermissionEmbedded
import com.branelor.core.ui.customviews.WaitListProgress
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView

/**
 * Binding of the feed-style screens (layout class_info): a titled toolbar over a collapsing app
 * bar, the feed list with its no-posts text, the notification-permission prompt, the image
 * attribution, and the forms list with its empty and loading views.
 */
class ClassInfoBinding(
    private val rootView: ConstraintLayout,
    @JvmField val appBar: AppBarLayout,
    @JvmField val attributionIcon: ImageView,
    @JvmField val clEmptyForms: ConstraintLayout,
    @JvmField val clFormsList: ConstraintLayout,
    @JvmField val ivGoogleAttribution: ImageView,
    @JvmField val permissionEmbedded: PermissionEmbedded,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val rvCombineFeedList: RecyclerView,
    @JvmField val titleText: MaterialTextView,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val tvLiveFeedNoPosts: TextView,
    @JvmField val wlEmptyForms: WaitListProgress,
) : ViewBinding {

    /**
     * Typed as ConstraintLayout rather than View, so callers get the root's real type without a
     * cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    /** The class info's views, bound where the layout holds them: the idle text, the progress, the page. */
    @JvmField var layout: View? = null
    /**
     * Null until bind assigns it, and still null afterwards on a layout with no classInfoProgress.
     */
    @JvmField var progress: View? = null
    @JvmField var webView: WebView? = null

    /** The live feed's name for [appBar]. */
    val appBarLayout: AppBarLayout get() = appBar

    companion object {
        /**
         * Passes a null parent, so the root is never attached and gets no layout params from a
         * parent.
         */
        fun inflate(inflater: LayoutInflater): ClassInfoBinding = inflate(inflater, null, false)

        /**
         * The layout is always inflated with attachToRoot false. When attachToParent is true the
         * root is added with addView afterwards, and a null parent makes that step do nothing.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): ClassInfoBinding {
            val view = inflater.inflate(R.layout.class_info, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Throws ClassCastException if the root is not a ConstraintLayout, and
         * NullPointerException naming the id if any required child is missing.
         */
        fun bind(view: View): ClassInfoBinding {
            // T is inferred from the constructor slot each call fills, so the found view is cast
            // to that slot's type. The search covers only the root's descendants, not the root
            // itself.
            fun <T : View> need(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ClassInfoBinding(
                view as ConstraintLayout,
                need(R.id.appBar),
                need(R.id.attributionIcon),
                need(R.id.clEmptyForms),
                need(R.id.clFormsList),
                need(R.id.ivGoogleAttribution),
                need(R.id.permissionEmbedded),
                need(R.id.recyclerView),
                need(R.id.rvCombineFeedList),
                need(R.id.titleText),
                need(R.id.toolbar),
                need(R.id.tvLiveFeedNoPosts),
                need(R.id.wlEmptyForms),
            ).apply {
                // findViewById returns null instead of throwing when these ids are absent, so the
                // three optional fields stay null on layouts without them. They are assigned after
                // construction because the constructor does not take them.
                layout = view.findViewById(R.id.classInfoIdle)
                progress = view.findViewById(R.id.classInfoProgress)
                webView = view.findViewById(R.id.classInfoWebView)
            }
        }
    }
}
