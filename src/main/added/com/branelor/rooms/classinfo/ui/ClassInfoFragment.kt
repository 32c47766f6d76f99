/*
 * Shows one class's details: a vertical list of teachers and, when the layout includes it, a web
 * view. The view model is made lazily on first use. Its factory takes the application's generated
 * component as AppDependencies and calls createClassInfoViewModel, while the store and creation
 * extras come from ClassInfoStateLambda with selectors 0 and 1. After the view exists, four
 * LiveData streams feed the ClassInfoObserver callbacks, the title flow feeds
 * ClassInfoTitleLambda, and ClassInfoLifecycleLauncher starts in the view's lifecycle scope. The
 * view binding is held only between onCreateView and onDestroyView.
 */
package com.branelor.rooms.classinfo.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.classinfo.TeacherUI
import app.core.AppDependencies
import app.rooms.classinfo.ClassInfoLifecycleLauncher
import app.rooms.classinfo.ClassInfoObserver
import app.rooms.classinfo.ClassInfoStateLambda
import app.rooms.classinfo.ClassInfoTitleLambda
import app.rooms.classinfo.ClassInfoViewModel
import dagger.hilt.internal.GeneratedComponentManager
import databinding.ClassInfoBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/** The selected class's info: its name as the title, its page and its teachers. */
class ClassInfoFragment : Fragment() {
    @JvmField var binding: ClassInfoBinding? = null
    val adapter = TeacherAdapter()
    /**
     * An already-initialized Lazy holding this fragment, handed to ClassInfoStateLambda as the
     * owner.
     */
    private val owner = lazyOf<ViewModelStoreOwner?>(this)
    val viewModel: ClassInfoViewModel by ViewModelLazy(
        ClassInfoViewModel::class,
        { ClassInfoStateLambda(owner, 0)() as ViewModelStore },
        {
            // Runs only when viewModel is first read, which happens in onViewCreated while the
            // fragment is attached, so requireActivity does not throw there. The cast fails unless
            // the application implements GeneratedComponentManager.
            val app = requireActivity().application as GeneratedComponentManager<*>
            viewModelFactory { initializer { (app.generatedComponent() as AppDependencies).createClassInfoViewModel() } }
        },
        { ClassInfoStateLambda(owner, 1)() as CreationExtras },
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to container here, because the fragment's root view is attached by the
        // fragment framework.
        val binding = ClassInfoBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // webView is nullable on the binding, so this line is skipped when the inflated layout has
        // no such view.
        binding.webView?.visibility = View.VISIBLE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val teachers = ClassInfoObserver(this, 0)
        val idle = ClassInfoObserver(this, 1)
        val loading = ClassInfoObserver(this, 2)
        val content = ClassInfoObserver(this, 3)
        // Observing with viewLifecycleOwner stops delivery at onDestroyView, so no callback runs
        // after binding is cleared.
        viewModel.teachers.observe(viewLifecycleOwner) { teachers(it) }
        viewModel.idle.observe(viewLifecycleOwner) { idle(it) }
        viewModel.loading.observe(viewLifecycleOwner) { loading(it) }
        viewModel.content.observe(viewLifecycleOwner) { content(it) }
        @Suppress("UNCHECKED_CAST")
        viewModel.title.onEach(ClassInfoTitleLambda(this, null) as suspend (String) -> Unit).launchIn(viewLifecycleOwner.lifecycleScope)
        viewLifecycleOwner.lifecycleScope.launch { ClassInfoLifecycleLauncher.launch(this@ClassInfoFragment) }
    }

    override fun onDestroyView() {
        // Detaching the adapter before the view goes away lets the adapter, which lives as long as
        // the fragment, drop its link to the old RecyclerView.
        binding?.recyclerView?.adapter = null
        super.onDestroyView()
        binding = null
    }
}

/** The class's teachers: each row shows the full name over the e-mail address. */
class TeacherAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var teachers: List<TeacherUI> = emptyList()

    fun setItems(items: List<*>?) {
        // A null list becomes empty, and any element that is not a TeacherUI is dropped. For
        // example, [teacher, "x", null] leaves one row.
        teachers = items.orEmpty().filterIsInstance<TeacherUI>()
        // Redraws every row, since the new list is not compared with the old one.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = teachers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = teachers[position].fullName
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = teachers[position].email
    }
}
