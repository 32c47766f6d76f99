/*
 * Shows only the inflated root layout, which must be a ConstraintLayout. The RootBinding built
 * from it is dropped at once, so the fragment keeps no view reference to clear later.
 */
package com.branelor.app.base

import bindings.RootBinding

import fragments.FragmentBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

class EmptyFragment : FragmentBase() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?
    ): View {
        val rootView = inflater.inflate(R.layout.root, container, false)
            ?: throw NullPointerException("rootView")
        val root = rootView as ConstraintLayout
        RootBinding(root, 3)
        return root
    }

    override fun onDestroyView() {
        // Marks the callback as handled without any further teardown
        super.onDestroyView()
    }

}
