/*
 * Shows a swipeable set of attachments passed in the fragment arguments, starting at a given
 * position, with floating buttons to move between pages and an optional toolbar menu. onCreateView
 * binds the layout by hand, copies the argument list into the view model, sets the starting page
 * and hands this fragment and its binding to listener classes for the pager, buttons and menu.
 * onViewCreated then ties title collection, toolbar navigation and back handling to the view
 * lifecycle. returnAttachmentsToParent hands the argument list to the previous back-stack entry
 * before leaving.
 */
package com.branelor.attachments

import androidx.activity.result.contract.ActivityResultContracts
import adapter.AttachmentPagerAdapter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavGraph
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import app.forms.details.BackPressedCallback
import com.branelor.attachments.ui.models.AttachmentUI
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dagger.hilt.android.AndroidEntryPoint
import databinding.AttachmentViewerBinding
import extensions.collectWithLifecycle
import analytics.tasks.isNullOrEmptyList
import kotlinx.coroutines.launch
import extensions.orZero
import viewer.AttachmentFlowCollector
import app.attachments.upload.AttachmentPageChangeListener
import app.attachments.upload.AttachmentViewerCollector
import app.attachments.upload.AttachmentViewerViewModel
import app.attachments.upload.PagerClickListener
import app.attachments.upload.ViewerMenuListener

@AndroidEntryPoint
class AttachmentViewerFragment : Hilt_AttachmentViewerFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so later callers use safe calls.
     */
    var binding: AttachmentViewerBinding? = null

    val viewModel: AttachmentViewerViewModel by viewModels()

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created; this ViewerMenuListener instance is separate from the one set on
     * the menu.
     */
    val attachmentResultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(),
            ViewerMenuListener(this)
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.attachment_viewer, container, false)

        // The message carries the full resource name of the missing ID.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Every view of the layout is required
        val pager = ViewBindings.findChildViewById<ViewPager>(view, R.id.pager)
            ?: throw missingView(R.id.pager)
        val nextAttachmentButton =
            ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.next_attachment_button)
                ?: throw missingView(R.id.next_attachment_button)
        val previousAttachmentButton =
            ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.previous_attachment_button)
                ?: throw missingView(R.id.previous_attachment_button)
        val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar)
            ?: throw missingView(R.id.toolbar)

        val viewBinding = AttachmentViewerBinding(
            view as ConstraintLayout, pager, nextAttachmentButton, previousAttachmentButton, toolbar, 18
        )
        binding = viewBinding

        val attachments = getAttachments()
        // With no arguments bundle the value is null before orZero; a missing key gives 0 from
        // getInt.
        val position = arguments?.getInt("position").orZero()

        // Clearing first keeps the list equal to the arguments when the view model outlives an
        // earlier view; progress is reset to the argument position each time.
        viewModel.attachments.clear()
        viewModel.attachments.addAll(attachments)
        viewModel.progress.value = position
        // Requires position to index an existing attachment, otherwise this lookup throws.
        viewModel.sourceState.value = viewModel.attachments[position]

        // Runs in the view lifecycle scope, so the collector is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch(
            block = AttachmentViewerCollector(
                binding = viewBinding,
                fragment = this,
            )
        )

        // The adapter gets the view model's own list instance.
        pager.adapter = AttachmentPagerAdapter(viewModel.attachments)
        pager.currentItem = viewModel.progress.value
        // With three attachments, page 0 hides previous and shows next, page 2 shows previous and
        // hides next; a single attachment hides both.
        previousAttachmentButton.isVisible = !viewModel.attachments.isNullOrEmptyList() && pager.currentItem != 0
        nextAttachmentButton.isVisible = !viewModel.attachments.isNullOrEmptyList() && pager.currentItem != viewModel.attachments.size - 1

        pager.addOnPageChangeListener(
            AttachmentPageChangeListener(
                fragment = this,
                binding = viewBinding
            )
        )

        nextAttachmentButton.setOnClickListener(PagerClickListener(viewBinding, 0))

        previousAttachmentButton.setOnClickListener(PagerClickListener(viewBinding, 1))

        // requireArguments throws when there are no arguments; an absent flag reads as false,
        // leaving the toolbar without a menu.
        if (requireArguments().getBoolean("download_button_enabled")) {
            toolbar.inflateMenu(R.menu.attachment_menu)
            toolbar.setOnMenuItemClickListener(ViewerMenuListener(this))
        }

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.title.collectWithLifecycle(viewLifecycleOwner, AttachmentFlowCollector(this))
        binding?.toolbar?.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        // Owned by the view lifecycle, so the callback is removed with the view instead of piling
        // up across recreated views.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(8, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep destroyed views alive.
        binding = null
    }

    /**
     * Reads the arguments again rather than the view model's list; a missing bundle or key gives
     * an empty list, and elements that are not AttachmentUI are dropped.
     */
    fun getAttachments(): List<AttachmentUI> {
        return arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                BundleCompat.getParcelableArray(it, "attachments",
                    AttachmentUI::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableArray("attachments")
            }?.mapNotNull { bundle ->
                bundle as? AttachmentUI
            }
        } ?: emptyList()
    }

    fun returnAttachmentsToParent() {
        // Skips the current entry and takes the nearest entry below it that is not a graph
        val firstDestination = findNavController().currentBackStack.value.reversed().drop(1).firstOrNull {
            // The value is stored before popping so the previous screen finds it when it returns;
            // if no such entry exists nothing is stored, but the pop still happens.
            it.destination !is NavGraph
        }

        firstDestination?.savedStateHandle?.set("attachments_param", getAttachments())
        findNavController().popBackStack()
    }
}
