/*
 * Shows a document's details screen. onCreateView inflates the layout, checks that every required
 * child view exists, and wraps the needed ones in an EventItemBinding that stays in a field.
 * onViewCreated then starts collecting the view model's state with the view lifecycle owner. It
 * also launches two coroutines in the view lifecycle scope and wires the toolbar's navigation
 * click. The binding is null until onCreateView has run, and onViewCreated's binding work is
 * skipped while it is null.
 */
package com.branelor.materials.documents.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import bindings.EventItemBinding
import app.news.adapter.ViewClickDispatcher
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import app.documents.DetailsCollectorCoroutine
import app.documents.DetailsStartCollector
import app.documents.DocumentDetailsArgs
import app.documents.DocumentDetailsCollectContinuation
import app.documents.DocumentPreviewViewModel
import flows.collectFlow
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DocumentDetailsFragment: Hilt_DocumentDetailsFragment() {

    /**
     * Reads DocumentDetailsArgs from the fragment arguments lazily, on first access.
     */
    val navArgs by navArgs<DocumentDetailsArgs>()
    /**
     * Set only in onCreateView, so it stays null before the view exists.
     */
    private var binding : EventItemBinding? = null
    /**
     * The viewModels delegate scopes this view model to the fragment, so it outlives configuration
     * changes.
     */
    val viewModel by viewModels<DocumentPreviewViewModel>()


    /**
     * Inflated with attachToRoot false because the fragment manager attaches the returned view
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_document_details, container, false)
        // Looks up a view the layout must contain, failing the way generated view bindings do
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Views are named after the last digits of their resource IDs
        requireChild<AppBarLayout>(R.id.appBar)
        // These lookups keep no reference; they only make inflation throw when the layout lacks
        // one of these IDs.
        requireChild<ConstraintLayout>(R.id.documentsContent)
        requireChild<MaterialTextView>(R.id.createdAtLabel)
        val text2277 = requireChild<MaterialTextView>(R.id.createdAtText)
        val image2547 = requireChild<AppCompatImageView>(R.id.ownerAvatar)
        val image2602 = requireChild<AppCompatImageView>(R.id.ivVisibility)
        requireChild<MaterialTextView>(R.id.ownerLabel)
        requireChild<MaterialTextView>(R.id.sizeLabel)
        requireChild<MaterialTextView>(R.id.titleLabel)
        requireChild<MaterialTextView>(R.id.typeTitleLabel)
        val text2611 = requireChild<MaterialTextView>(R.id.groupsText)
        val text2612 = requireChild<MaterialTextView>(R.id.labelVisibilityTv)
        val text2613 = requireChild<MaterialTextView>(R.id.typeLabel)
        val text2746 = requireChild<MaterialTextView>(R.id.ownerEmail)
        requireChild<MaterialTextView>(R.id.detailsHeader)
        val text3032 = requireChild<MaterialTextView>(R.id.sizeText)
        val toolbar = requireChild<MaterialToolbar>(R.id.toolbar)
        val text3504 = requireChild<MaterialTextView>(R.id.documentTitleText)
        val text3505 = requireChild<MaterialTextView>(R.id.typeText)
        val text3544 = requireChild<MaterialTextView>(R.id.ownerName)
        // Assumes the layout's root is a CoordinatorLayout; any other root throws
        // ClassCastException here.
        val root = view as CoordinatorLayout
        // Arguments are positional, so their order must match EventItemBinding's parameter order
        // exactly.
        binding = EventItemBinding(
            root, text2277, image2547, image2602, text2611, text2612, text2613, text2746, text3032,
            toolbar, text3504, text3505, text3544
        )
        return root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Collection is tied to the view lifecycle owner, so it stops when the view is destroyed
        // rather than with the fragment.
        viewModel.state.collectFlow(viewLifecycleOwner, DocumentDetailsCollectContinuation(this, null))
        // Launched in the view lifecycle scope, so it is cancelled together with the view.
        viewLifecycleOwner.lifecycleScope.launch { DetailsStartCollector() }
        binding?.run {
            toolbar.setNavigationOnClickListener(ViewClickDispatcher(3, this@DocumentDetailsFragment))
            // Captures the binding under a name, because inside launch below `this` is the
            // coroutine scope, not the binding.
            val binding = this
            viewLifecycleOwner.lifecycleScope.launch {
                // The collector is built from the binding and this fragment, then invoked; its
                // scope ties it to the view's lifetime.
                DetailsCollectorCoroutine(binding, this@DocumentDetailsFragment)()
            }
        }
    }
}
