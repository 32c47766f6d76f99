/*
 * Shows a student's notes list. onCreateView checks the required views, attaches the adapter and a
 * custom item animator to the list, and only then stores the binding. onViewCreated starts
 * collecting view-model state and launches a loading coroutine that runs while the view is
 * started. The adapter is created lazily from the view model on first use, which happens during
 * onCreateView.
 */
package com.branelor.pbis.behavior

import extensions.collectWithLifecycle
import animation.StudentNotesItemAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.behavior.notes.NoteAdapter
import app.behavior.notes.NotesViewModel
import app.behavior.notes.StudentNotesCollector
import app.behavior.notes.StudentNotesLoadCoroutine
import bindings.StudentNotesBinding
import com.branelor.core.ui.customviews.WaitListProgress
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import views.ViewLookup

@AndroidEntryPoint
class StudentNotesFragment : Hilt_StudentNotesFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching; the fragment framework adds the returned root to the
        // container.
        val view = inflater.inflate(R.layout.student_notes, container, false)
        // Each required view is looked up in turn; the ID of the first missing one is reported.
        var id = R.id.emptyImage
        val imageView = ViewLookup.findChild(R.id.emptyImage, view) as AppCompatImageView?
        if (imageView != null) {
            id = R.id.notesList
            val recyclerView = ViewLookup.findChild(R.id.notesList, view) as RecyclerView?
            if (recyclerView != null) {
                id = R.id.notesEmptyText
                val textView = ViewLookup.findChild(R.id.notesEmptyText, view) as MaterialTextView?
                if (textView != null) {
                    id = R.id.notesProgress
                    val progress = ViewLookup.findChild(R.id.notesProgress, view) as WaitListProgress?
                    if (progress != null) {
                        // The root must be a ConstraintLayout or this cast throws a
                        // ClassCastException.
                        val root = view as ConstraintLayout
                        val notesBinding = StudentNotesBinding(root, imageView, recyclerView, textView, progress, 11)
                        // This is the first read of `adapter`, so the lazy block runs here. That
                        // block also reads `viewModel`, which creates the view model during
                        // onCreateView, before onViewCreated.
                        recyclerView.adapter = adapter
                        // The custom animator replaces the list's item animator for insert, remove
                        // and change animations.
                        recyclerView.itemAnimator = StudentNotesItemAnimator()
                        // The binding is stored only after the list is set up, so the list is
                        // already configured when the field is set.
                        binding = notesBinding
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // State is collected against the view's lifecycle owner, with the collector given this
        // fragment.
        collectWithLifecycle(viewModel.state, viewLifecycleOwner, StudentNotesCollector(this, null))
        // launchWhenStarted suspends the block whenever the view's lifecycle drops below STARTED
        // and resumes it when the lifecycle returns.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(StudentNotesLoadCoroutine(this, null))
    }

    /**
     * ownerProducer returns this fragment, so this view model belongs to this tab alone.
     */
    val viewModel: NotesViewModel by viewModels(
        ownerProducer = { this }
    )
    var binding: StudentNotesBinding? = null
    /**
     * The lazy value is kept by the fragment, so a recreated view reuses the same adapter instance
     * and the same view model.
     */
    val adapter: NoteAdapter by lazy { NoteAdapter(viewModel) }
}
