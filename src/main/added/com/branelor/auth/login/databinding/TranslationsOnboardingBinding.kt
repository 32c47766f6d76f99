/*
 * Binds the translations onboarding layout, whose root is a FrameLayout holding one required view
 * found by the composeView id. inflate builds the layout and passes its root to bind.
 */
package com.branelor.auth.login.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.branelor.auth.login.R
import views.ViewFinder

/** The translations onboarding sheet (layout translations_onboarding): a frame around its Compose view. */
class TranslationsOnboardingBinding(
    private val rootView: FrameLayout,
    @JvmField val composeView: View,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): TranslationsOnboardingBinding {
            // Kept as a plain View, so no cast can fail here. A null lookup throws at once with
            // the id's resource name.
            val composeView = ViewFinder.findChildView(R.id.composeView, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.composeView))
            return TranslationsOnboardingBinding(view as FrameLayout, composeView)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TranslationsOnboardingBinding {
            val root = inflater.inflate(R.layout.translations_onboarding, parent, false)
            // The root joins parent only when requested and parent is non-null.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
    }
}
