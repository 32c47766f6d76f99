/*
 * Binds the terms-of-use page. bind finds the web view and the agree and disagree buttons inside
 * the root, casts the root to ConstraintLayout and throws, naming the first missing id. inflate
 * builds the layout and passes the root to bind.
 */
package com.branelor.auth.login.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.branelor.auth.login.R
import com.google.android.material.button.MaterialButton
import views.ViewFinder

/** The terms of use to accept after signing in (layout fragment_terms_of_use). */
class FragmentTermsOfUseBinding(
    private val rootView: ConstraintLayout,
    @JvmField val webView: WebView,
    @JvmField val agreeButton: MaterialButton,
    @JvmField val disagreeButton: MaterialButton,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentTermsOfUseBinding {
            // Each lookup sets id before it runs, so a null result leaves the message pointing at
            // that view, and the views after it are not searched.
            var id = R.id.webView
            run bind@{
                val webView = ViewFinder.findChildView(id, view) as WebView? ?: return@bind
                id = R.id.agreeButton
                val agree = ViewFinder.findChildView(id, view) as MaterialButton? ?: return@bind
                id = R.id.disagreeButton
                val disagree = ViewFinder.findChildView(id, view) as MaterialButton? ?: return@bind
                return FragmentTermsOfUseBinding(view as ConstraintLayout, webView, agree, disagree)
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentTermsOfUseBinding {
            // Not attached during inflation. The root is added to parent afterwards only when
            // attachToParent is true and parent is non-null.
            val root = inflater.inflate(R.layout.fragment_terms_of_use, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
    }
}
