package com.branelor.rooms.streams.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.AppDependencies
import app.stream.AttachmentsNavigator
import com.branelor.app.R
import com.branelor.attachments.ui.models.AttachmentUI
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.launch
import streams.StreamItemDTO

/**
 * STAND-IN for the first-commit stream screen of the same name
 * (src/main/java/com/branelor/rooms/streams/ui/StreamsFragment.kt), which waits for its view model
 * (app/stream/StreamsViewModel: paging source, badges, subscriptions, translation), the card
 * adapter app/attachments/adapter/AttachmentsAdapter and the kind-merged ActionDispatcher,
 * LambdaDispatcher, ClickDispatcher, ItemCallbackDiff, FunctionWrapper, SwitchLambda,
 * TabSelectionListener, RecyclerViewUpdateObserver of other areas (about 75 missing classes). Drop
 * this file when that screen enters the build.
 *
 * Lists the selected class's stream (announcements and assignments, newest first). An assignment's
 * row opens it the way the first-commit StreamsActionHandler (kind 0) does: through the deep link
 * school-app://rooms/assignment/submit?assignmentId=<id> while the work is not turned in, else
 * .../assignment/view?assignmentId=<id>. An item's attachments are listed by name; a tapped one
 * opens the attachment viewer at that file through AttachmentsNavigator, with download enabled, as
 * the first-commit card adapter (AttachmentSelectAction) does.
 */
class StreamsFragment : Fragment() {

    private val adapter = StreamAdapter(
        onAssignment = { item -> openAssignment(item) },
        onAttachment = { attachments, position -> AttachmentsNavigator(this)(attachments, position, true) },
    )

    private val dependencies: AppDependencies
        get() = (requireActivity().application as GeneratedComponentManager<*>).generatedComponent() as AppDependencies

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_class_stream, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.class_stream_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        val title = view.findViewById<TextView>(R.id.class_stream_title)
        val empty = view.findViewById<TextView>(R.id.class_stream_empty)
        val classId = dependencies.sharedPreferencesManagerProvider.get().getString("last_selected_class", "")
        val className = dependencies.classesRepositoryProvider.get().classes.value
            .firstOrNull { it.id.toString() == classId }?.name
        title.text = if (className.isNullOrEmpty()) getString(R.string.class_stream_title)
        else getString(R.string.class_stream_title) + " · " + className
        viewLifecycleOwner.lifecycleScope.launch {
            val items = try {
                val response = dependencies.classStreamApi().getStream(classId)
                if (response.isSuccessful) response.body()?.items.orEmpty() else null
            } catch (e: Exception) {
                null
            }
            adapter.submitList(items.orEmpty())
            empty.visibility = if (items.isNullOrEmpty()) View.VISIBLE else View.GONE
            empty.setText(if (items == null) R.string.class_stream_failed else R.string.class_stream_empty)
        }
    }

    private fun openAssignment(item: StreamItemDTO) {
        // As StreamsActionHandler kind 0: the id is appended as is.
        val uri = if (!item.isSubmitted) {
            Uri.parse("school-app://rooms/assignment/submit?assignmentId=" + item.id)
        } else {
            Uri.parse("school-app://rooms/assignment/view?assignmentId=" + item.id)
        }
        findNavController().navigate(uri)
    }

    private class StreamAdapter(
        private val onAssignment: (StreamItemDTO) -> Unit,
        private val onAttachment: (List<AttachmentUI>, Int) -> Unit,
    ) :
        ListAdapter<StreamItemDTO, StreamAdapter.Row>(DIFF) {

        class Row(view: View) : RecyclerView.ViewHolder(view) {
            val kind: TextView = view.findViewById(R.id.class_stream_item_kind)
            val title: TextView = view.findViewById(R.id.class_stream_item_title)
            val text: TextView = view.findViewById(R.id.class_stream_item_text)
            val action: TextView = view.findViewById(R.id.class_stream_item_action)
            val attachments: LinearLayout = view.findViewById(R.id.class_stream_item_attachments)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
            Row(LayoutInflater.from(parent.context).inflate(R.layout.item_class_stream, parent, false))

        override fun onBindViewHolder(holder: Row, position: Int) {
            val item = getItem(position)
            val context = holder.itemView.context
            holder.kind.text = if (item.isAssignment) {
                context.getString(R.string.class_stream_kind_assignment, item.dueDate.orEmpty())
            } else {
                context.getString(R.string.class_stream_kind_announcement)
            }
            holder.title.text = item.title.orEmpty()
            holder.text.text = item.text.orEmpty()
            holder.attachments.removeAllViews()
            val attachments = item.attachmentsUi
            attachments.forEachIndexed { index, attachment ->
                holder.attachments.addView(TextView(context).apply {
                    text = attachment.fileName
                    setPadding(0, 8, 0, 8)
                    setOnClickListener { onAttachment(attachments, index) }
                })
            }
            if (item.isAssignment) {
                holder.action.visibility = View.VISIBLE
                holder.action.setText(if (item.isSubmitted) R.string.class_stream_view_work else R.string.class_stream_turn_in)
                holder.itemView.setOnClickListener { onAssignment(item) }
                holder.action.setOnClickListener { onAssignment(item) }
            } else {
                holder.action.visibility = View.GONE
                holder.itemView.setOnClickListener(null)
                holder.itemView.isClickable = false
                holder.action.setOnClickListener(null)
            }
        }

        companion object {
            val DIFF = object : DiffUtil.ItemCallback<StreamItemDTO>() {
                override fun areItemsTheSame(a: StreamItemDTO, b: StreamItemDTO) = a.type == b.type && a.id == b.id
                override fun areContentsTheSame(a: StreamItemDTO, b: StreamItemDTO) = a == b
            }
        }
    }
}
