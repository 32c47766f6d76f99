package com.branelor.materials.documents.ui

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.documents.DocumentsViewModel
import com.branelor.app.R
import com.google.android.material.snackbar.Snackbar

/**
 * The documents screen's add button: asks for a folder name and makes that folder in the open
 * folder; a short note on [anchor] confirms it. Restored by the system without its view model, it
 * closes.
 */
class AddNewItemDialog(
    private val viewModel: DocumentsViewModel? = null,
    private val anchor: View? = null,
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (viewModel == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply {
            id = R.id.documentsNewFolderName
            setHint(R.string.documents_new_folder_hint)
            setSingleLine()
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.documents_new_folder)
            .setView(input)
            .setPositiveButton(R.string.documents_create) { _, _ ->
                val name = input.text.toString().trim()
                if (name.isNotEmpty()) {
                    viewModel?.createFolder(name)
                    anchor?.let { Snackbar.make(it, R.string.documents_folder_created, Snackbar.LENGTH_SHORT).show() }
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
