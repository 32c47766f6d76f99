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

/**
 * Notification settings hub. It shows one card per category and a warning card while notification
 * permission is missing.
 */
@AndroidEntryPoint
class NotificationsSettingsFragment : Hilt_NotificationsSettingsFragment() {

    var binding: FormV2DetailsBinding? = null

    /**
     * Hilt injects this before onViewCreated runs. It is passed to updateNotificationsSettings on
     * each schools emission.
     */
    @Inject
    lateinit var settingsStore: SettingsStore

    val viewModel: NotificationSettingsViewModel2 by viewModels()

    // The same callback handles both permission outcomes.
    val settingsCallback: PushNotificationPermissionObserver = run {
        // Granted hides the warning card and denied shows it. The safe call covers results that
        // arrive while no binding exists.
        val onPermissionChanged: (Boolean) -> Unit = { granted ->
            binding?.cvMissingNotifications?.isVisible = !granted
        }
        // Built at field initialisation, before any view exists. It only takes effect once added
        // as a lifecycle observer in onViewCreated.
        PushNotificationPermissionObserver(this, onPermissionChanged, onPermissionChanged)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(2131558678, container, false)
        // Every required child must exist; otherwise report the id of the first missing one.
        var missingId = 2131361940
        // Many children are checked only for presence and not kept. A miss reports the first
        // absent id, in this order.
        run {
            if ((ViewLookup.findChildView(2131361940, view) as AppBarLayout?) == null) return@run
            missingId = 2131362247
            val cardOption4 = ViewLookup.findChildView(2131362247, view) as MaterialCardView? ?: return@run
            missingId = 2131362263
            val cardOption3 = ViewLookup.findChildView(2131362263, view) as MaterialCardView? ?: return@run
            missingId = 2131362264
            val cvMissingNotifications = ViewLookup.findChildView(2131362264, view) as MaterialCardView? ?: return@run
            missingId = 2131362270
            val cardOption1 = ViewLookup.findChildView(2131362270, view) as MaterialCardView? ?: return@run
            missingId = 2131362274
            val cardOption2 = ViewLookup.findChildView(2131362274, view) as MaterialCardView? ?: return@run
            missingId = 2131362542
            if ((ViewLookup.findChildView(2131362542, view) as ImageView?) == null) return@run
            missingId = 2131362543
            if ((ViewLookup.findChildView(2131362543, view) as ImageView?) == null) return@run
            missingId = 2131362570
            if ((ViewLookup.findChildView(2131362570, view) as ImageView?) == null) return@run
            missingId = 2131362574
            if ((ViewLookup.findChildView(2131362574, view) as ImageView?) == null) return@run
            missingId = 2131362576
            if ((ViewLookup.findChildView(2131362576, view) as ImageView?) == null) return@run
            missingId = 2131362586
            if ((ViewLookup.findChildView(2131362586, view) as ImageView?) == null) return@run
            missingId = 2131362587
            if ((ViewLookup.findChildView(2131362587, view) as ImageView?) == null) return@run
            missingId = 2131363111
            if ((ViewLookup.findChildView(2131363111, view) as NestedScrollView?) == null) return@run
            missingId = 2131363199
            val toolbar = ViewLookup.findChildView(2131363199, view) as MaterialToolbar? ?: return@run
            missingId = 2131363251
            val headerText = ViewLookup.findChildView(2131363251, view) as MaterialTextView? ?: return@run
            missingId = 2131363252
            if ((ViewLookup.findChildView(2131363252, view) as MaterialTextView?) == null) return@run
            missingId = 2131363372
            val subheaderText = ViewLookup.findChildView(2131363372, view) as MaterialTextView? ?: return@run
            missingId = 2131363375
            if ((ViewLookup.findChildView(2131363375, view) as MaterialTextView?) == null) return@run
            missingId = 2131363381
            if ((ViewLookup.findChildView(2131363381, view) as MaterialTextView?) == null) return@run
            missingId = 2131363396
            val summaryText = ViewLookup.findChildView(2131363396, view) as MaterialTextView? ?: return@run
            missingId = 2131363398
            if ((ViewLookup.findChildView(2131363398, view) as MaterialTextView?) == null) return@run
            missingId = 2131363399
            if ((ViewLookup.findChildView(2131363399, view) as MaterialTextView?) == null) return@run
            missingId = 2131363411
            val detailText = ViewLookup.findChildView(2131363411, view) as MaterialTextView? ?: return@run
            missingId = 2131363412
            if ((ViewLookup.findChildView(2131363412, view) as MaterialTextView?) == null) return@run
            missingId = 2131363435
            val titleText = ViewLookup.findChildView(2131363435, view) as MaterialTextView? ?: return@run
            missingId = 2131363485
            val captionText = ViewLookup.findChildView(2131363485, view) as MaterialTextView? ?: return@run
            missingId = 2131363486
            val footerText = ViewLookup.findChildView(2131363486, view) as MaterialTextView? ?: return@run
            val root = view as ConstraintLayout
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
        // The lifecycle registry ignores an observer instance that is already added, so a
        // recreated view does not register this twice.
        lifecycle.addObserver(settingsCallback)

        binding?.apply {
            // Seeds the warning card from the current permission state when the view is created.
            // The observer above updates it afterwards.
            cvMissingNotifications.isVisible =
                !AppUtils.areNotificationsEnabled(NotificationManagerCompat.from(requireActivity()))

            toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

            // An empty groups list hides card 3, and any non-empty list shows it.
            viewModel.groups.observe(viewLifecycleOwner) { groups ->
                cardOption3.isVisible = groups.isNotEmpty()
            }

            // Card numbers 1 to 4 follow the cardOption names. The view model receives only the
            // number, so both sides must keep the same numbering.
            cardOption1.setOnClickListener { viewModel.onCardClicked(1) }
            cardOption2.setOnClickListener { viewModel.onCardClicked(2) }
            cardOption3.setOnClickListener { viewModel.onCardClicked(3) }
            cardOption4.setOnClickListener { viewModel.onCardClicked(4) }

            // Each flow gets its own coroutine because collect suspends until cancelled. A second
            // collect in the same launch would never start.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.announcementsVisible.collect { cardOption1.isVisible = it }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.messagesVisible.collect { cardOption2.isVisible = it }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.termsVisible.collect { cardOption4.isVisible = it }
            }

            // Every events value replaces the toolbar title.
            viewModel.events.observe(viewLifecycleOwner) { title ->
                toolbar.title = title
            }
        }

        // Every status emission replaces the toolbar subtitle while the view lifecycle is active.
        viewModel.statusFlow.collectWithLifecycle(viewLifecycleOwner) { status ->
            binding?.toolbar?.subtitle = status
        }

        // The emitted schools value is ignored. Each emission only triggers another
        // updateNotificationsSettings call with the injected store.
        viewModel.schools.observe(viewLifecycleOwner) {
            viewModel.updateNotificationsSettings(settingsStore)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
