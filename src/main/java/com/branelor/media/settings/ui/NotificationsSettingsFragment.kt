/*
 * Lists the notification options as four cards plus a warning card shown when notifications are
 * off, and drives their visibility and clicks from NotificationSettingsViewModel2. onCreateView
 * checks that every required view in the layout is present and keeps the cards, toolbar and text
 * views in a FormV2DetailsBinding. onViewCreated registers PushNotificationPermissionObserver on
 * the fragment's lifecycle and sets the warning card from the current system setting. It also
 * sends card clicks to onCardClicked with the card's number and ties the card visibility and the
 * toolbar title and subtitle to the view model's LiveData and flows. Each emission of schools
 * makes the view model update its settings from the injected SettingsStore.
 */
package com.branelor.media.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import analytics.tasks.AppUtils
import extensions.collectWithLifecycle
import app.media.settings.FormV2DetailsBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.media.PushNotificationPermissionObserver
import app.media.settings.NotificationSettingsViewModel2
import settings.SettingsStore
import views.ViewLookup

@AndroidEntryPoint
class NotificationsSettingsFragment : Hilt_NotificationsSettingsFragment() {

    /**
     * Set only after every required view is found in onCreateView, and set back to null in
     * onDestroyView.
     */
    var binding: FormV2DetailsBinding? = null

    /**
     * Hilt injects this when the fragment attaches, so it is set before the schools observer in
     * onViewCreated reads it.
     */
    @Inject
    lateinit var settingsStore: SettingsStore

    val viewModel: NotificationSettingsViewModel2 by viewModels()

    // The same callback handles both permission outcomes.
    val settingsCallback: PushNotificationPermissionObserver = run {
        // A granted value of true hides the warning card and false shows it. The null-safe binding
        // makes a result that arrives while no view exists do nothing.
        val onPermissionChanged: (Boolean) -> Unit = { granted ->
            binding?.cvMissingNotifications?.isVisible = !granted
        }
        // Built in the property initializer with this fragment, so it exists before any lifecycle
        // callback; onViewCreated then adds it as a lifecycle observer.
        PushNotificationPermissionObserver(this, onPermissionChanged, onPermissionChanged)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_notifications_settings, container, false)
        // Every required child must exist; otherwise report the id of the first missing one.
        var missingId = R.id.appBar
        // run is inline, so return root leaves onCreateView directly; reaching the throw means a
        // lookup failed.
        run {
            if ((ViewLookup.findChildView(R.id.appBar, view) as AppBarLayout?) == null) return@run
            missingId = R.id.cardOption4
            val cardOption4 = ViewLookup.findChildView(R.id.cardOption4, view) as MaterialCardView? ?: return@run
            missingId = R.id.cardOption3
            val cardOption3 = ViewLookup.findChildView(R.id.cardOption3, view) as MaterialCardView? ?: return@run
            missingId = R.id.cvMissingNotifications
            val cvMissingNotifications = ViewLookup.findChildView(R.id.cvMissingNotifications, view) as MaterialCardView? ?: return@run
            missingId = R.id.cardOption1
            val cardOption1 = ViewLookup.findChildView(R.id.cardOption1, view) as MaterialCardView? ?: return@run
            missingId = R.id.cardOption2
            val cardOption2 = ViewLookup.findChildView(R.id.cardOption2, view) as MaterialCardView? ?: return@run
            missingId = R.id.iconOption1
            // The icons, arrows, scroll view and several titles are only required to exist and are
            // not passed to the binding.
            if ((ViewLookup.findChildView(R.id.iconOption1, view) as ImageView?) == null) return@run
            missingId = R.id.iconOption2
            if ((ViewLookup.findChildView(R.id.iconOption2, view) as ImageView?) == null) return@run
            missingId = R.id.iconOption3
            if ((ViewLookup.findChildView(R.id.iconOption3, view) as ImageView?) == null) return@run
            missingId = R.id.iconOption4
            if ((ViewLookup.findChildView(R.id.iconOption4, view) as ImageView?) == null) return@run
            missingId = R.id.iconMissingNotifications
            if ((ViewLookup.findChildView(R.id.iconMissingNotifications, view) as ImageView?) == null) return@run
            missingId = R.id.arrowOption1
            if ((ViewLookup.findChildView(R.id.arrowOption1, view) as ImageView?) == null) return@run
            missingId = R.id.arrowOption2
            if ((ViewLookup.findChildView(R.id.arrowOption2, view) as ImageView?) == null) return@run
            missingId = R.id.settingsScroll
            if ((ViewLookup.findChildView(R.id.settingsScroll, view) as NestedScrollView?) == null) return@run
            missingId = R.id.toolbar
            val toolbar = ViewLookup.findChildView(R.id.toolbar, view) as MaterialToolbar? ?: return@run
            missingId = R.id.headerText2
            // headerText2 is kept under the name headerText, and settingsTitleText likewise
            // becomes titleText.
            val headerText = ViewLookup.findChildView(R.id.headerText2, view) as MaterialTextView? ?: return@run
            missingId = R.id.headerSubtitle
            if ((ViewLookup.findChildView(R.id.headerSubtitle, view) as MaterialTextView?) == null) return@run
            missingId = R.id.subheaderText
            val subheaderText = ViewLookup.findChildView(R.id.subheaderText, view) as MaterialTextView? ?: return@run
            missingId = R.id.option1Title
            if ((ViewLookup.findChildView(R.id.option1Title, view) as MaterialTextView?) == null) return@run
            missingId = R.id.option2Title
            if ((ViewLookup.findChildView(R.id.option2Title, view) as MaterialTextView?) == null) return@run
            missingId = R.id.summaryText
            val summaryText = ViewLookup.findChildView(R.id.summaryText, view) as MaterialTextView? ?: return@run
            missingId = R.id.option3Title
            if ((ViewLookup.findChildView(R.id.option3Title, view) as MaterialTextView?) == null) return@run
            missingId = R.id.option4Title
            if ((ViewLookup.findChildView(R.id.option4Title, view) as MaterialTextView?) == null) return@run
            missingId = R.id.detailText
            val detailText = ViewLookup.findChildView(R.id.detailText, view) as MaterialTextView? ?: return@run
            missingId = R.id.missingNotificationsTitle
            if ((ViewLookup.findChildView(R.id.missingNotificationsTitle, view) as MaterialTextView?) == null) return@run
            missingId = R.id.settingsTitleText
            val titleText = ViewLookup.findChildView(R.id.settingsTitleText, view) as MaterialTextView? ?: return@run
            missingId = R.id.captionText
            val captionText = ViewLookup.findChildView(R.id.captionText, view) as MaterialTextView? ?: return@run
            missingId = R.id.footerText
            val footerText = ViewLookup.findChildView(R.id.footerText, view) as MaterialTextView? ?: return@run
            val root = view as ConstraintLayout
            // Arguments are positional: the root, five cards, the toolbar and seven text views.
            // Swapping two of the same type would compile but bind the wrong view.
            binding = FormV2DetailsBinding(
                root,
                cardOption4, cardOption3, cvMissingNotifications, cardOption1, cardOption2,
                toolbar, headerText, subheaderText, summaryText, detailText,
                titleText, captionText, footerText, 1
            )
            return root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This observer goes on the fragment's own lifecycle, not the view's, so it follows the
        // fragment rather than each view.
        lifecycle.addObserver(settingsCallback)

        binding?.apply {
            // Read from the system each time the view is created; settingsCallback's handler also
            // writes this same flag.
            cvMissingNotifications.isVisible =
                !AppUtils.areNotificationsEnabled(NotificationManagerCompat.from(requireActivity()))

            toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

            // An empty group list hides cardOption3, and any non-empty list shows it.
            viewModel.groups.observe(viewLifecycleOwner) { groups ->
                cardOption3.isVisible = groups.isNotEmpty()
            }

            // Each card passes its own number, from 1 to 4, matching the digit in its id; the view
            // model decides what that number leads to.
            cardOption1.setOnClickListener { viewModel.onCardClicked(1) }
            cardOption2.setOnClickListener { viewModel.onCardClicked(2) }
            cardOption3.setOnClickListener { viewModel.onCardClicked(3) }
            cardOption4.setOnClickListener { viewModel.onCardClicked(4) }

            // These are three separate coroutines because collect suspends for as long as its flow
            // runs; in a single launch, only the first collector would run.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.announcementsVisible.collect { cardOption1.isVisible = it }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.messagesVisible.collect { cardOption2.isVisible = it }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.termsVisible.collect { cardOption4.isVisible = it }
            }

            // Observed with viewLifecycleOwner, so the toolbar captured from this binding receives
            // titles only while its view is alive.
            viewModel.events.observe(viewLifecycleOwner) { title ->
                toolbar.title = title
            }
        }

        // The subtitle follows statusFlow, while the title follows events, so the two parts of the
        // toolbar update independently.
        viewModel.statusFlow.collectWithLifecycle(viewLifecycleOwner) { status ->
            binding?.toolbar?.subtitle = status
        }

        // The emitted schools value is ignored; every emission simply triggers
        // updateNotificationsSettings with the injected store.
        viewModel.schools.observe(viewLifecycleOwner) {
            viewModel.updateNotificationsSettings(settingsStore)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after super so the destroyed view's cards, toolbar and texts are no longer
        // referenced.
        binding = null
    }
}
