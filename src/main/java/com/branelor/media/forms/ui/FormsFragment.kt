/*
 * Hosts the forms screen. It inflates a layout, checks that each required child view exists, wraps
 * them in a ChatItemBinding, then drives their visibility from FormsViewModel. LiveData and flow
 * emissions are handled in onViewCreated and tied to the view lifecycle, so they stop when the
 * view is destroyed. statusLiveData feeds animateOverlay, which tints clParent and fades the back
 * button together, then toggles continueButton once the animation ends. binding is shared by every
 * callback and cleared in onDestroyView, so late animator updates reach it through safe calls and
 * do nothing once it is null.
 */
package com.branelor.media.forms.ui

import androidx.viewbinding.ViewBindings

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import app.chat.databinding.ChatItemBinding

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton

import dagger.hilt.android.AndroidEntryPoint

import app.forms.ui.FormsViewModel
import app.forms.ui.ButtonStateListener
import app.forms.ui.submitStatus
import events.EventObserver

import kotlinx.coroutines.launch

import analytics.tasks.AppUtils

@AndroidEntryPoint
class FormsFragment : Hilt_FormsFragment() {

    /**
     * Scoped to this fragment through Hilt, so the same instance survives configuration changes
     * while the fragment lives.
     */
    val viewModel: FormsViewModel by viewModels()
    /**
     * Set only in onCreateView when every required child is found, and reset to null in
     * onDestroyView, so code running outside the view lifetime must treat it as absent.
     */
    var binding: ChatItemBinding? = null
    private var continueButton: MaterialButton? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        val v = layoutInflater.inflate(R.layout.fragment_forms, container, false)
        // Tracks the id of the view being looked up, for the error message
        var id = R.id.app_bar_layout
        // Each lookup runs only if the one before succeeded, so the first null stops the chain
        // with id still naming that view for the exception below.
        val appBarLayout = ViewBindings.findChildViewById<View>(v, R.id.app_bar_layout) as AppBarLayout?
        if (appBarLayout != null) {
            id = R.id.btn_back
            val btnBack = ViewBindings.findChildViewById<View>(v, R.id.btn_back) as MaterialButton?
            if (btnBack != null) {
                id = R.id.clBottomBar
                val clBottomBar = ViewBindings.findChildViewById<View>(v, R.id.clBottomBar) as ConstraintLayout?
                if (clBottomBar != null) {
                    id = R.id.clParent
                    val clParent = ViewBindings.findChildViewById<View>(v, R.id.clParent) as FrameLayout?
                    if (clParent != null) {
                        // The root itself must be a CoordinatorLayout; any other root type fails
                        // here with a ClassCastException rather than the missing-view error.
                        val coordinatorLayout = v as CoordinatorLayout
                        id = R.id.constraint_success
                        // constraintSuccess and nestedScrollView are checked for presence but are
                        // not passed into the binding.
                        val constraintSuccess = ViewBindings.findChildViewById<View>(v, R.id.constraint_success) as ConstraintLayout?
                        if (constraintSuccess != null) {
                            id = R.id.nested_scroll_view
                            val nestedScrollView = ViewBindings.findChildViewById<View>(v, R.id.nested_scroll_view) as NestedScrollView?
                            if (nestedScrollView != null) {
                                id = R.id.success_header_tv
                                val successHeaderTv = ViewBindings.findChildViewById<View>(v, R.id.success_header_tv) as TextView?
                                if (successHeaderTv != null) {
                                    id = R.id.success_text_tv
                                    val successTextTv = ViewBindings.findChildViewById<View>(v, R.id.success_text_tv) as TextView?
                                    if (successTextTv != null) {
                                        id = R.id.success_title_tv
                                        val successTitleTv = ViewBindings.findChildViewById<View>(v, R.id.success_title_tv) as TextView?
                                        if (successTitleTv != null) {
                                            // Argument order must match the binding's constructor:
                                            // the root first, then the seven child views.
                                            binding = ChatItemBinding(
                                                coordinatorLayout,
                                                appBarLayout,
                                                btnBack,
                                                clBottomBar,
                                                clParent,
                                                successHeaderTv,
                                                successTextTv,
                                                successTitleTv,
                                                0
                                            )
                                            return coordinatorLayout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. For example, if clBottomBar is absent, id
        // was last set to R.id.clBottomBar and its full resource name appears in the message.
        val resourceName = v.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If onCreateView produced no binding, nothing is observed, so no observer can touch
        // absent views.
        binding?.let { binding ->
            viewModel.urlLiveData.observe(viewLifecycleOwner) {
                binding.clBottomBar.visibility = View.VISIBLE
                binding.btnBack.visibility = View.GONE
            }

            // true fades the overlay in and false fades it out.
            viewModel.statusLiveData.observe(viewLifecycleOwner) { isLoading ->
                animateOverlay(isLoading)
            }

            // Collected in the view lifecycle scope, so collection is cancelled with the view
            // instead of outliving it.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.isFormSubmitted.collect { submitted ->
                    binding.clParent.visibility = if (submitted) View.GONE else View.VISIBLE
                }
            }

            // This observer also drives clBottomBar, so whichever of it and urlLiveData emits last
            // decides the bar's visibility; a null url hides the bar.
            viewModel.formUrlLiveData.observe(viewLifecycleOwner) { url ->
                binding.clBottomBar.visibility = if (url != null) View.VISIBLE else View.GONE
            }
            // The listener is wrapped in EventObserver and built with this fragment and 0;
            // submitStatus below builds another one with 1.
            viewModel.submitEvent.observe(viewLifecycleOwner, EventObserver(ButtonStateListener(this, 0)))
            viewModel.submitStatus.observe(viewLifecycleOwner) {
                // statusButton is nullable on the binding, so a layout without it simply skips the
                // visibility change.
                binding.statusButton?.visibility = View.VISIBLE
                ButtonStateListener(this, 1).invoke(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the old view hierarchy be collected while the fragment stays
        // on the back stack.
        binding = null
    }

    fun animateOverlay(shouldShow: Boolean) {
        // Showing runs 300 ms and hiding runs 250 ms; the set's duration is applied to both child
        // animations.
        val duration = if (shouldShow) 300L else 250L

        val animatorSet = AnimatorSet().apply {
            this.duration = duration
            // Runs after both the color and alpha animations finish. continueButton is enabled
            // only at the end of a show and disabled at the end of a hide, and nothing happens if
            // it is null.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    continueButton?.apply {
                        isClickable = shouldShow
                        isEnabled = shouldShow
                    }
                }
            })
        }

        val context = requireContext()
        val colorAttrValue = AppUtils.resolveThemeAttribute(
            context,
            android.R.attr.colorBackground
        )

        // Keeps the theme background's RGB and sets alpha to 230 of 255, about 90% opaque; a
        // background of 0xFFFAFAFA becomes 0xE6FAFAFA.
        val semiTransparentColor = Color.argb(230,
            Color.red(colorAttrValue),
            Color.green(colorAttrValue),
            Color.blue(colorAttrValue))

        val colorAnimator = ValueAnimator().apply {
            setIntValues(
                if (shouldShow) Color.TRANSPARENT else semiTransparentColor,
                if (shouldShow) semiTransparentColor else Color.TRANSPARENT
            )
            // ArgbEvaluator blends each channel separately; interpolating the packed ints directly
            // would pass through unrelated colors.
            setEvaluator(ArgbEvaluator())
            addUpdateListener { animator ->
                binding?.clParent?.setBackgroundColor(animator.animatedValue as Int)
            }
        }

        val alphaAnimators = AnimatorSet().apply {
            // Fades btnBack from 0 to 1 when showing and from 1 to 0 when hiding, in the same
            // direction as the color change.
            play(
                ObjectAnimator.ofFloat(binding?.btnBack, View.ALPHA, if (shouldShow) 0f else 1f, if (shouldShow) 1f else 0f)
            )
        }

        // Both animations start together so the tint and the fade stay in step.
        animatorSet.playTogether(colorAnimator, alphaAnimators)
        animatorSet.start()
    }
}
