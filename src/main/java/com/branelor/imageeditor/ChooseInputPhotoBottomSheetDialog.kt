/*
 * Bottom sheet that lets the user choose between taking a photo and picking an existing image.
 * onCreateDialog inflates the sheet, binds the two option cards, checks that the info text exists
 * and then sets the view as the dialog's content. Each card gets a PhotoOptionClickListener built
 * from this fragment, with 0 for the camera card and 1 for the gallery card.
 */
package com.branelor.imageeditor

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.card.MaterialCardView
import app.imageeditor.PhotoOptionClickListener
import photobinding.ChoosePhotoBinding
import photoinput.PhotoInputListener
import views.ViewFinder

class ChooseInputPhotoBottomSheetDialog : BottomSheetDialogFragment() {
    lateinit var binding: ChoosePhotoBinding
    /**
     * Nullable listener for the chosen input; it starts null and is not assigned anywhere in this
     * class.
     */
    var callback: PhotoInputListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.choose_photo_source, null, false)
        // Holds the ID about to be looked up, so the exception below names the first view that is
        // missing.
        var missingId = R.id.optionCamera
        var photoBinding: ChoosePhotoBinding? = null
        val takePhotoButton = ViewFinder.findView(R.id.optionCamera, view) as MaterialCardView?
        if (takePhotoButton != null) {
            missingId = R.id.optionGallery
            val chooseImageButton = ViewFinder.findView(R.id.optionGallery, view) as MaterialCardView?
            if (chooseImageButton != null) {
                missingId = R.id.infoText
                // The info text is only checked for presence and is not stored in the binding.
                if (ViewFinder.findView(R.id.infoText, view) as TextView? != null) {
                    photoBinding = ChoosePhotoBinding(view as ConstraintLayout, takePhotoButton, chooseImageButton, 1)
                }
            }
        }
        if (photoBinding == null) {
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        binding = photoBinding
        // The view is placed on the dialog built by the superclass, so the bottom sheet keeps its
        // own behaviour and only its content changes.
        bottomSheetDialog.setContentView(view)

        binding.takePhotoButton.setOnClickListener(PhotoOptionClickListener(this, 0))

        binding.chooseImageButton.setOnClickListener(PhotoOptionClickListener(this, 1))

        return bottomSheetDialog
    }

}
