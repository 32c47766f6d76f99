/*
 * Builds and runs the login screen around an activity-scoped LoginViewModel. onCreateView looks up
 * every required child view, packs them into a FormBinding and sets up the embedded WebView,
 * either directly or after safe browsing starts. onViewCreated then connects the view model's
 * LiveData, flows and events to view state and sends clicks back to the view model. The screen is
 * left through two observers, one for the form destination and one for the dashboard. animateSlide
 * swaps option panels by sliding them across the root's width.
 */
package com.branelor.auth.login.ui

import app.auth.login.NoRoomsDialogShower
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.branelor.core.ui.customviews.OtpView
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.branelor.core.ui.customviews.WaitProgress
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import events.EventObserver
import extensions.collectWithLifecycle
import extensions.observeWithLifecycle
import app.ui.binding.FormBinding
import interpolators.CurveInterpolator
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import layouts.IncludedLayoutBinding
import app.auth.login.LoginViewModel
import app.auth.login.LoginWebViewClient
import app.auth.login.OtpVisibilityCollector
import app.auth.login.btResendCode
import app.auth.login.joinProviderSignIn
import app.auth.login.showStaffDialog
import auth.login.countries.LoginPagerAdapter
import views.ViewFinder

@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment() {
    /**
     * Assigned in onCreateView only after every lookup succeeds; animateSlide and setupWebView go
     * through binding?.let, so they do nothing while it is null.
     */
    var binding: FormBinding? = null
    /**
     * The owner lambda scopes the view model to the activity, so this fragment shares it with the
     * activity and it survives the fragment being recreated.
     */
    val viewModel: LoginViewModel by viewModels({ requireActivity() })

    /**
     * Built on first access, which happens in setupWebView, and handed the view model.
     */
    val webClient by lazy {
        LoginWebViewClient(viewModel)
    }

    /**
     * Constructed disabled, so the dispatcher passes back presses on to other handlers until
     * isEnabled becomes true; after that, back presses go to onBackButtonClick.
     */
    val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            viewModel.onBackButtonClick()
        }
    }

    // Reached as the logout destination (its "logout" argument), the stored session is cleared once.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The savedInstanceState == null check keeps logout from running again when the fragment
        // is recreated from saved state; a missing arguments bundle counts as false.
        if (savedInstanceState == null && arguments?.getBoolean("logout") == true) viewModel.logout()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.fragment_login, group, false)
        // id is advanced before each lookup, so on an early exit it still holds the view that was
        // not found, which the exception message then names.
        var id = R.id.login_title
        // Every required child view must be present; a missing one ends in the exception below
        run bind@{
            // Each ?: return@bind leaves only the run block, not onCreateView, so control falls
            // through to the throw; lookups whose results are not kept are there only to check
            // that the view exists.
            val textView = ViewFinder.findChildView(id, view) as AppCompatTextView? ?: return@bind
            id = R.id.login_subtitle
            ViewFinder.findChildView(id, view) as AppCompatTextView? ?: return@bind
            id = R.id.login_content
            ViewFinder.findChildView(id, view) as ConstraintLayout? ?: return@bind
            id = R.id.login_create_account_button
            val firstButton = ViewFinder.findChildView(id, view) as MaterialButton? ?: return@bind
            id = R.id.login_continue_button
            val secondButton = ViewFinder.findChildView(id, view) as MaterialButton? ?: return@bind
            id = R.id.login_barrier
            ViewFinder.findChildView(id, view) as Barrier? ?: return@bind
            id = R.id.login_picker_card
            val firstCard = ViewFinder.findChildView(id, view) as MaterialCardView? ?: return@bind
            id = R.id.login_options_panel
            val secondCard = ViewFinder.findChildView(id, view) as MaterialCardView? ?: return@bind
            id = R.id.login_option_card
            val thirdCard = ViewFinder.findChildView(id, view) as MaterialCardView? ?: return@bind
            id = R.id.login_parent_row
            val fourthCard = ViewFinder.findChildView(id, view) as CardView? ?: return@bind
            id = R.id.login_question_card
            val fifthCard = ViewFinder.findChildView(id, view) as MaterialCardView? ?: return@bind
            id = R.id.login_parent_card
            val sixthCard = ViewFinder.findChildView(id, view) as CardView? ?: return@bind
            id = R.id.login_student_card
            val seventhCard = ViewFinder.findChildView(id, view) as CardView? ?: return@bind
            id = R.id.login_staff_card
            val eighthCard = ViewFinder.findChildView(id, view) as CardView? ?: return@bind
            id = R.id.overviewCardContent
            ViewFinder.findChildView(id, view) ?: return@bind
            id = R.id.login_account_input
            val inputText =
                ViewFinder.findChildView(id, view) as RequiredFieldTextInputEditText? ?: return@bind
            id = R.id.login_header
            val includedView = ViewFinder.findChildView(id, view) ?: return@bind
            // The included layout is bound only to check its own views
            IncludedLayoutBinding.bind(includedView)
            id = R.id.login_sign_up_button
            val thirdButton = ViewFinder.findChildView(id, view) as MaterialButton? ?: return@bind
            id = R.id.login_logo
            ViewFinder.findChildView(id, view) as AppCompatImageView? ?: return@bind
            id = R.id.login_pager
            val viewPager = ViewFinder.findChildView(id, view) as ViewPager2? ?: return@bind
            id = R.id.login_tabs
            val tabLayout = ViewFinder.findChildView(id, view) as TabLayout? ?: return@bind
            id = R.id.login_scroll
            ViewFinder.findChildView(id, view) as ScrollView? ?: return@bind
            id = R.id.login_otp
            val otpView = ViewFinder.findChildView(id, view) as OtpView? ?: return@bind
            id = R.id.waitProgress
            val waitProgress = ViewFinder.findChildView(id, view) as WaitProgress? ?: return@bind
            id = R.id.login_hint_text
            ViewFinder.findChildView(id, view) as AppCompatTextView? ?: return@bind
            id = R.id.login_help_button
            val fourthButton = ViewFinder.findChildView(id, view) as MaterialButton? ?: return@bind
            id = R.id.login_privacy_button
            val fifthButton = ViewFinder.findChildView(id, view) as MaterialButton? ?: return@bind
            id = R.id.otpSentText
            ViewFinder.findChildView(id, view) as TextView? ?: return@bind
            id = R.id.login_message
            val firstLabel = ViewFinder.findChildView(id, view) as TextView? ?: return@bind
            id = R.id.login_question_text
            ViewFinder.findChildView(id, view) as TextView? ?: return@bind
            id = R.id.login_code_label
            val secondLabel = ViewFinder.findChildView(id, view) as TextView? ?: return@bind
            id = R.id.login_footer_text
            ViewFinder.findChildView(id, view) as TextView? ?: return@bind
            id = R.id.login_web_view
            val webView = ViewFinder.findChildView(id, view) as WebView? ?: return@bind

            // The arguments are positional, so their order must match FormBinding's constructor.
            binding = FormBinding(
                view as ConstraintLayout,
                textView, firstButton, secondButton, firstCard, secondCard,
                thirdCard, fourthCard, fifthCard, sixthCard, seventhCard,
                eighthCard, inputText, thirdButton, viewPager, tabLayout,
                otpView, waitProgress, fourthButton, fifthButton,
                firstLabel, secondLabel, webView
            )
            // The screen title is announced to accessibility services as soon as the views are
            // bound.
            binding?.root?.announceForAccessibility(getString(R.string.login_picker_fragment_title_accessibility))
            // Focus is requested in a posted runnable, so it runs after the view is attached
            // rather than during inflation.
            binding?.root?.post {
                binding?.root?.requestFocus()
            }
            // With the feature available, setupWebView runs later from the safe-browsing start
            // callback; without it, the WebView is set up at once with safe browsing off.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.START_SAFE_BROWSING)) {
                WebViewCompat.startSafeBrowsing(requireContext()) {
                    setupWebView(safeBrowsingEnabled = true)
                }
            } else {
                setupWebView(safeBrowsingEnabled = false)
            }
            // The WebView is hidden while isWebLoading is true and shown again once it turns
            // false.
            viewModel.isWebLoading.collectWithLifecycle(viewLifecycleOwner) {
                binding?.wvSocialLogin?.isVisible = !it
            }
            // binding was set just above, so the !! cannot fail; returning here skips the throw.
            return binding!!.root
        }
        // Reached only when a lookup returned null; getResourceName turns the id of that lookup
        // into its resource name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Everything inside this let runs only when onCreateView produced a binding; the two
        // navigation observers after it are registered either way.
        binding?.let { binding ->
            with(viewModel) {
                // Both values come from string resources and are written to the view model on
                // every view creation.
                defaultCountryCode = getString(R.string.united_states_country_code)
                countryCodeList = getString(R.string.country_codes)
            }
            // Disables secondaryButton, the submit button below, while the loading state is true.
            viewModel.showLoadingState.observe(viewLifecycleOwner) {
                binding.secondaryButton.isEnabled = !it
            }
            viewModel.errorMessageState.observe(viewLifecycleOwner) {
                binding.labelOne.text = it
            }
            // The value is a page index; ViewPager2 moves to that page with its default smooth
            // scroll.
            viewModel.navigationTargetState.observe(viewLifecycleOwner) {
                binding.pagerView.currentItem = it
            }
            viewModel.secondaryNavigationState.observe(viewLifecycleOwner) {
                animateSlide(binding.primaryButton, it)
            }
            // Each event opens the staff dialog; the event's value is not used.
            viewModel.secondaryEvents.observeWithLifecycle(viewLifecycleOwner) {
                showStaffDialog()
            }
            // Every emission lets NoRoomsDialogShower decide whether to show its dialog.
            viewModel.events.collectWithLifecycle(viewLifecycleOwner) {
                NoRoomsDialogShower(this@LoginFragment).showIfNeeded()
            }
            // Launched in the view's lifecycle scope, so collection ends when the view is
            // destroyed; the OTP field is locked while web loading is true.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.isWebLoading.collectLatest {
                    binding.otpView.isEnabled = !it
                }
            }
            // Sends the current OTP text; the text listener below enables this button only for
            // non-empty text, and the loading observer above writes the same flag.
            binding.secondaryButton.setOnClickListener {
                viewModel.getLoginAccountDetails(binding.otpView.text)
            }
            // The code entry shows once a code is texted; resend asks for another.
            viewLifecycleOwner.lifecycleScope.launch { OtpVisibilityCollector(this@LoginFragment, binding).collect() }
            binding.btResendCode.setOnClickListener { viewModel.resendCode() }
            joinProviderSignIn(binding)
            // A null value is skipped; otherwise it fills the login_code_resent format string in a
            // long toast.
            viewModel.codeResentTo.observe(viewLifecycleOwner) { to ->
                to ?: return@observe
                Toast.makeText(requireContext(), getString(R.string.login_code_resent, to), Toast.LENGTH_LONG).show()
            }
            binding.labelOne.setOnClickListener { viewModel.onLabelOneClick() }
            binding.otpView.setOnTextChanged {
                binding.secondaryButton.isEnabled = it.toString().isNotEmpty()
            }
            viewModel.errorVisibleState.observe(viewLifecycleOwner) {
                binding.labelOne.isVisible = it
            }
            // errorTextState holds a string resource id resolved here, and it writes the same
            // labelOne text as errorMessageState, so whichever emits last is what shows.
            viewModel.errorTextState.observe(viewLifecycleOwner) {
                binding.labelOne.text = getString(it)
            }
            viewModel.isBusyState.observe(viewLifecycleOwner) {
                binding.primaryButton.isEnabled = !it
            }
            viewModel.isRefreshingState.observe(viewLifecycleOwner) {
                binding.tertiaryButton.isEnabled = !it
            }
            // The same visibility state also slides questionCard: out while an error shows, back
            // in once it clears.
            viewModel.errorVisibleState.observe(viewLifecycleOwner) {
                animateSlide(binding.questionCard, !it)
            }
            // Registered with viewLifecycleOwner, so the callback is removed when the view is
            // destroyed and added again for each new view.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
            binding.tertiaryButton.setOnClickListener {
                viewModel.openCreateAccountPage()
            }
            binding.primaryButton.setOnClickListener {
                viewModel.openCreateAccountPage()
            }
            binding.questionCard.setOnClickListener {
                viewModel.openCreateAccountPage()
            }
            binding.optionCard.setOnClickListener { viewModel.onLabelOneClick() }
            // Each role card passes its LoginOption to the view model; inputView selects the same
            // option as imageOne.
            binding.imageOne.setOnClickListener { viewModel.selectOption(LoginOption.PARENT_GUADIAN) }
            binding.imageThree.setOnClickListener { viewModel.selectOption(LoginOption.STAFF) }
            binding.imageTwo.setOnClickListener { viewModel.selectOption(LoginOption.STUDENT) }
            binding.inputView.setOnClickListener { viewModel.selectOption(LoginOption.PARENT_GUADIAN) }
            with(binding) {
                // The flag is read once, when the adapter is built, so later changes do not
                // rebuild the pages or tabs.
                val isFeatureEnabled = viewModel.loginSettings.isFeatureEnabled.value
                val pagerAdapter = LoginPagerAdapter(this@LoginFragment, isFeatureEnabled).also {
                    pagerView.adapter = it
                }
                // Tabs look up icons and descriptions by page position, so both lists need an
                // entry for every page the adapter reports.
                TabLayoutMediator(tabLayout, pagerView) { tab, position ->
                    tab.setIcon(
                        pagerAdapter.icons[position]
                    )
                    tab.contentDescription = getString(pagerAdapter.tabDescriptions[position])
                }.attach()
            }
        }
        // Any emission navigates to the form destination.
        viewModel.loginSessionUseCase.observeWithLifecycle(viewLifecycleOwner) {
            findNavController().navigate(LoginFragmentDirections.actionLoginToForm())
        }
        // Only a true value navigates to the dashboard; false does nothing.
        viewModel.isAuthorized.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                findNavController().navigate(LoginFragmentDirections.actionLoginToDashboard())
            }
        })
    }

    /**
     * With show true, view slides in from the right edge while chipView slides left off-screen by
     * the same distance; with show false, view goes back out to the right and chipView returns to
     * 0. For a 1080-pixel-wide root, showing moves view from 1080 to 0 and chipView from its
     * current offset to -1080. An unlaid-out root has width 0, so nothing moves.
     */
    fun animateSlide(view: View, show: Boolean) {
        binding?.let { binding ->
            AnimatorSet().apply {
                val distance = binding.root.width.toFloat()
                // The offset is reset to the full width first, so each call starts view off-screen
                // right wherever it was before.
                view.translationX = distance
                view.visibility = if (show) View.VISIBLE else View.GONE
                val firstAnimator =
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_X, if (show) 0F else distance)
                val secondAnimator =
                    ObjectAnimator.ofFloat(
                        binding.chipView,
                        View.TRANSLATION_X,
                        if (show) -distance else 0F
                    )
                duration = 250
                interpolator = CurveInterpolator(1)
                playTogether(firstAnimator, secondAnimator)
                start()
                // These run right after start(), not at the end, so optionCard and imageOne switch
                // as the slide begins; INVISIBLE keeps their layout space.
                binding.optionCard.visibility = if (show) View.INVISIBLE else View.VISIBLE
                binding.imageOne.visibility = if (show) View.INVISIBLE else View.VISIBLE
                // After a hide, view's offset is cleared back to 0; after a show the animation
                // already ends there.
                doOnEnd {
                    if (!show) {
                        view.translationX = 0f
                    }
                }
            }
        }
    }

    /**
     * Resets the session on the login WebView, turns on cookies, applies the settings and installs
     * webClient last; onCreateView calls it either directly or from the safe-browsing callback.
     */
    fun setupWebView(safeBrowsingEnabled: Boolean) {
        binding?.let { binding ->
            with(binding.wvSocialLogin) {
                viewModel.resetSession(this)
                CookieManager.getInstance().setAcceptCookie(true)
                // setAcceptCookie is app-wide, while third-party cookie acceptance is set per
                // WebView, so this line covers only this instance.
                CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
                with(settings) {
                    // LOAD_NO_CACHE sends every load to the network instead of using cached
                    // copies.
                    cacheMode = WebSettings.LOAD_NO_CACHE
                    javaScriptEnabled = true
                    builtInZoomControls = true
                    displayZoomControls = false
                    // Compatibility mode lets the platform decide which insecure subresources may
                    // load on secure pages.
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                    // Together with useWideViewPort, pages lay out at their declared viewport
                    // width and start zoomed out to fit the screen.
                    loadWithOverviewMode = true
                    useWideViewPort = true
                    setSafeBrowsingEnabled(safeBrowsingEnabled)
                    // A fixed mobile browser user agent replaces the WebView's default one.
                    userAgentString =
                        "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.105 Mobile Safari/537.36"
                }
                webViewClient = webClient
            }
        }
    }
}
