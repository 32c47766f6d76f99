package com.branelor.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.core.R
import com.google.android.material.appbar.MaterialToolbar

/** The in-app browser (layout/fragment_webview.xml): toolbar, loading bar and the web view. */
class FragmentWebviewBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val progressBar: ProgressBar,
    @JvmField val webView: WebView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentWebviewBinding {
            val view = inflater.inflate(R.layout.fragment_webview, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentWebviewBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return FragmentWebviewBinding(view as LinearLayout, find(R.id.toolbar), find(R.id.progressBar), find(R.id.webView))
        }
    }
}
