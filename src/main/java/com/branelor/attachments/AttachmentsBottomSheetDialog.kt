/*
 * Shows a bottom sheet from which the user adds images, videos, documents and links to a list held
 * in AttachmentsViewModel, and reports that list back through three listener lambdas. onCreateView
 * checks for each required child view, builds the binding and wires the buttons to picker
 * launchers or to the nested link sheets. onViewCreated then reads the limits and the starting
 * lists from the arguments, observes view-model flows to enable buttons, toggle cancelability and
 * show errors, and registers the image picker. A picked video or document URI must pass
 * validateFile, which checks its type and size, before getDisplayName and getFileSize feed
 * viewModel.addAttachment. The caller must assign all three listeners and pass an arguments bundle
 * before the sheet is shown, because onResume and the collectors call the listeners directly and
 * requireArguments throws without a bundle.
 */
package com.branelor.attachments

import androidx.viewbinding.ViewBindings
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.branelor.attachments.provider.domain.Attachment
import app.attachments.upload.ShowImageSourceDialog
import app.attachments.upload.AttachmentsViewModel
import app.attachments.upload.AttachmentsResultCallback
import app.attachments.upload.AttachmentsClickListener
import app.imageeditor.ImageSourceOption
import com.branelor.imageeditor.ChooseInputPhotoBottomSheetDialog
import photoinput.PhotoInputListener
import app.attachments.upload.Link
import bindings.AttachmentsDialogBinding
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import flowutils.observeWithLifecycle
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch
import attachmentmodels.AttachmentType
import extensions.orZero
import preferences.PreferenceStore
import chat.mapper.DispatchersProvider
import app.media.showSnackbar

@AndroidEntryPoint
class AttachmentsBottomSheetDialog : Hilt_AttachmentsBottomSheetDialog() {

    /**
     * Used only by validateFile, to reset isLoading on the main dispatcher after a rejected file.
     */
    @Inject
    lateinit var dispatchers: DispatchersProvider

    /**
     * Read by showImagePicker for the "share_images_dialog" flag, which decides whether the source
     * dialog or the picker comes first.
     */
    @Inject
    lateinit var preferences: PreferenceStore

    /**
     * Set in onCreateView, so reading it earlier, for example from validateFile, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AttachmentsDialogBinding

    val viewModel: AttachmentsViewModel by viewModels()

    /**
     * attachmentListener and linkListener receive the full current lists, not deltas, on every
     * resume and on every attachmentsChanged emission.
     */
    lateinit var attachmentListener: (List<Attachment>) -> Unit
    lateinit var linkListener: (List<Link>) -> Unit
    /**
     * Called only from onResume, and only while uploadStatus holds a pair, as (first, second).
     */
    lateinit var statusListener: (String, String?) -> Unit

    /**
     * Assigned in onViewCreated; showImagePicker launches it when the flag is set, so it must not
     * run before the view exists.
     */
    lateinit var imagePicker: ActivityResultLauncher<PickVisualMediaRequest>

    /**
     * Holds the onSuccess of the latest showImagePicker call, so both image picker variants can
     * hand their result to it; the no-op default drops a result that arrives before any call.
     */
    var pendingImageCallback: (List<Any?>) -> Unit = {}

    /**
     * Registered as a property initializer so that registration happens before the fragment
     * reaches STARTED, as the Activity Result API requires; URIs that fail validateFile are
     * dropped silently, after their snackbar.
     */
    val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.OpenMultipleDocuments()
    ) { uris ->
        uris.filter(::validateFile).forEach { uri ->
            viewModel.addAttachment(uri, getDisplayName(uri), getFileSize(uri))
        }
    }

    val documentPickerLauncher = registerForActivityResult(
        ActivityResultContracts.OpenMultipleDocuments()
    ) {
        it.filter(::validateFile).forEach { uri ->
            viewModel.addAttachment(uri, getDisplayName(uri), getFileSize(uri))
        }
    }

    val videoPickerLauncher = registerForActivityResult(
        ActivityResultContracts.OpenMultipleDocuments()
    ) { uris ->
        uris.filter(::validateFile).forEach { uri ->
            viewModel.addAttachment(uri, getDisplayName(uri), getFileSize(uri))
        }
    }

    /** The image editor (alt text per image); its result is handled by AttachmentsResultCallback kind 2. */
    val imageEditorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        AttachmentsResultCallback(this, 2).onActivityResult(it)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false because the dialog framework attaches the returned root
        // itself.
        val view = inflater.inflate(R.layout.attachments_dialog, container, false)
        // Holds the id of the view being looked up, so a missing one can be reported
        var id = R.id.bClose
        // Each lookup leaves run early on null and falls through to the throw below with id still
        // naming the missing view; when every lookup succeeds, return binding.root exits
        // onCreateView from inside the inline run.
        run {
            val bClose = ViewBindings.findChildViewById<View>(view, R.id.bClose) as MaterialButton? ?: return@run
            id = R.id.bDocument
            val bDocument = ViewBindings.findChildViewById<View>(view, R.id.bDocument) as MaterialButton? ?: return@run
            id = R.id.bGoogleDriveLink
            val bGoogleDriveLink = ViewBindings.findChildViewById<View>(view, R.id.bGoogleDriveLink) as MaterialButton? ?: return@run
            id = R.id.bImageGallery
            val bImageGallery = ViewBindings.findChildViewById<View>(view, R.id.bImageGallery) as MaterialButton? ?: return@run
            id = R.id.bLink
            val bLink = ViewBindings.findChildViewById<View>(view, R.id.bLink) as MaterialButton? ?: return@run
            id = R.id.bVideoGallery
            val bVideoGallery = ViewBindings.findChildViewById<View>(view, R.id.bVideoGallery) as MaterialButton? ?: return@run
            id = R.id.tvLimit
            val tvLimit = ViewBindings.findChildViewById<View>(view, R.id.tvLimit) as TextView? ?: return@run
            id = R.id.infoText
            // infoText is checked only for presence and is not passed into the binding.
            ViewBindings.findChildViewById<View>(view, R.id.infoText) as TextView? ?: return@run
            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            binding = AttachmentsDialogBinding(
                view as ConstraintLayout,
                bClose,
                bDocument,
                bGoogleDriveLink,
                bImageGallery,
                bLink,
                bVideoGallery,
                tvLimit,
                6
            )
            // Close simply dismisses; onResume has already pushed the current lists to the caller.
            binding.bClose.setOnClickListener { dismiss() }
            // Images asks for the source (camera or gallery); AttachmentsClickListener kind 0 or 1 then opens the image editor.
            binding.bImageGallery.setOnClickListener { ChooseInputPhotoBottomSheetDialog().also { sheet -> sheet.callback = PhotoInputListener { AttachmentsClickListener(this, if (it == ImageSourceOption.CAMERA) 0 else 1).onClick(binding.bImageGallery) } }.show(childFragmentManager, null) }
            binding.bVideoGallery.setOnClickListener { videoPickerLauncher.launch(arrayOf("video/*")) }
            binding.bDocument.setOnClickListener { documentPickerLauncher.launch(arrayOf("*/*")) }
            // Each link sheet enables its submit button only for text matching Patterns.WEB_URL,
            // so addLink gets only matching URLs.
            binding.bLink.setOnClickListener {
                InsertLinkBottomSheetDialog().also { dialog ->
                    dialog.submitListener = { url -> viewModel.addLink(url) }
                }.show(childFragmentManager, null)
            }
            // Same flow as the plain link sheet, using the Google Drive layout.
            binding.bGoogleDriveLink.setOnClickListener {
                GoogleDriveLinkBottomSheetDialog().also { dialog ->
                    dialog.submitListener = { url -> viewModel.addLink(url) }
                }.show(childFragmentManager, null)
            }
            // tvLimit shows the most recent limitText value.
            viewModel.limitText.observeWithLifecycle(
                viewLifecycleOwner,
                collector = { binding.tvLimit.text = it },
            )
            return binding.root
        }
        // Reached only when a lookup returned null; getResourceName turns the stored id into its
        // resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bundle.getInt returns 0 for a missing key, so an absent limit arrives in the view model
        // as 0.
        viewModel.imagesLimit = requireArguments().getInt("imagesLimit")
        viewModel.documentsLimit = requireArguments().getInt("documentsLimit")
        viewModel.formsAttachmentLimit = requireArguments().getInt("formsAttachmentLimit")
        // Passed-in attachments not already in the view model's list are appended to it, and the
        // combined list is then pushed through updateAttachments.
        requireArguments().getParcelableArrayList<Attachment>("attachmentsList")
            ?.let {
                val attachments = viewModel.attachments
                // When the view model survives a configuration change, re-reading the same
                // arguments adds nothing again; matching uses Attachment equality, e.g. a held [a]
                // plus arguments [a, b] gives [a, b], but duplicates inside the incoming list
                // itself are kept.
                attachments.addAll(it.filterNot(attachments::contains))
                viewModel.updateAttachments(attachments)
            }
        requireArguments().getString("sectionName")?.let {
            viewModel.sectionName.value = it
        }
        // A passed link list replaces the view model's linkList outright rather than being merged.
        requireArguments().getParcelableArrayList<Link>("linksList")?.let {
            viewModel.linkList.value = it
            viewModel.updateLinks(it)
        }
        // getBoolean defaults to false, so links are shown and video is hidden unless the
        // arguments say otherwise.
        val shouldHideLinks = requireArguments().getBoolean("hideLinks")
        binding.bGoogleDriveLink.isVisible = !shouldHideLinks
        binding.bLink.isVisible = !shouldHideLinks
        val shouldShowVideo = requireArguments().getBoolean("showVideo")
        binding.bVideoGallery.isVisible = shouldShowVideo
        // While loading, the sheet cannot be dismissed by back or by tapping outside, so an upload
        // in progress is not cut off.
        viewModel.isLoading.observeWithLifecycle(
            viewLifecycleOwner,
            collector = { isCancelable = !it },
        )
        // errorMessages has two collectors: this one shows the error and the one below clears
        // isLoading, which makes the sheet cancelable again.
        viewModel.errorMessages.observeWithLifecycle(
            viewLifecycleOwner,
            collector = { binding.root.showSnackbar(it, isErrorColor = true) },
        )
        // canAddDocuments is a function here, not a property, so the flow it returns is collected
        // once per view.
        viewModel.canAddDocuments().observeWithLifecycle(
            viewLifecycleOwner,
            collector = { binding.bDocument.isEnabled = it },
        )
        viewModel.errorMessages.observeWithLifecycle(
            viewLifecycleOwner,
            collector = { viewModel.isLoading.value = false },
        )
        viewModel.canAddImages.observeWithLifecycle(
            viewLifecycleOwner,
            collector = { binding.bImageGallery.isEnabled = it },
        )
        // The view model can close the sheet itself through dismissEvents.
        viewModel.dismissEvents.observeWithLifecycle(
            viewLifecycleOwner, collector = { dismiss() }
        )
        viewModel.canAddLinks.observeWithLifecycle(
            viewLifecycleOwner,
            collector = { binding.bLink.isEnabled = it }
        )
        // An upload or link that lands while the sheet is open reaches the caller at once, as on resume.
        viewModel.attachmentsChanged.observeWithLifecycle(
            viewLifecycleOwner,
            collector = {
                attachmentListener.invoke(viewModel.attachments)
                linkListener.invoke(viewModel.linkStore.links.value)
            },
        )
        // PickMultipleVisualMedia requires a maximum above 1, hence the branch: maxImages() of 5
        // allows up to 5 picks, while 1 or 0 falls back to the single picker.
        imagePicker = if (viewModel.maxImages() > 1) {
            registerForActivityResult(
                ActivityResultContracts.PickMultipleVisualMedia(viewModel.maxImages())
            ) { uris ->
                pendingImageCallback(uris)
            }
        } else {
            // The single picker yields a nullable Uri, so a cancel reaches pendingImageCallback as
            // [null] rather than as an empty list.
            registerForActivityResult(
                ActivityResultContracts.PickVisualMedia()
            ) { uri ->
                pendingImageCallback(listOf(uri))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first show and after every return from a picker or editor, so the caller
        // always holds the latest lists.
        attachmentListener.invoke(viewModel.attachments)
        linkListener.invoke(viewModel.linkStore.links.value)
        viewModel.uploadStatus.value?.let {
            statusListener.invoke(it.first, it.second)
        }
    }

    fun getFileSize(uri: Uri): Long {
        val descriptor = requireContext().contentResolver.openAssetFileDescriptor(uri, "r")
        // The descriptor is closed right after its length is read.
        val size = descriptor?.length.orZero()
        descriptor?.close()
        return size
    }

    /**
     * The first call asks for the photos first (ShowImageSourceDialog, whose action stores the
     * "share_images_dialog" flag and opens the picker). With allowUpdate set, no picker opens and
     * onSuccess gets an empty list.
     */
    fun showImagePicker(
        onSuccess: (List<Any?>) -> Unit,
        allowUpdate: Boolean
    ) {
        // With the flag absent the default is false, so the source dialog appears on the first
        // call.
        if (!preferences.sharedPreferences.getBoolean("share_images_dialog", false)) {
            lifecycleScope.launch {
                // The dialog's result is cast unchecked to List<Any?> before it reaches onSuccess.
                ShowImageSourceDialog(this@AttachmentsBottomSheetDialog, { onSuccess(it as List<Any?>) }, allowUpdate).show()
            }
        } else {
            // Stored before launching, since the picker registered in onViewCreated delivers its
            // result only through pendingImageCallback.
            pendingImageCallback = onSuccess
            if (!allowUpdate) {
                imagePicker.launch(PickVisualMediaRequest())
            } else {
                onSuccess(listOf())
            }
        }
    }

    fun getDisplayName(uri: Uri): String {
        // The cursor from query is closed by use, and the name is read from its first row.
        val nameIndex = requireContext().contentResolver.query(uri, null, null, null, null)?.use {
            val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            it.moveToFirst()
            it.getString(index)
        }

        // Fallback order is provider name, then the last segment of the URI path, then an empty
        // string; e.g. a path /docs/report.pdf with no provider name gives "report.pdf".
        return nameIndex ?: uri.path?.let(::File)?.name ?: ""
    }

    /**
     * Returns true only when the extension is supported and the size is at most 200,000,000 bytes;
     * on rejection it shows a snackbar and clears isLoading, and use closes the descriptor on
     * every return.
     */
    fun validateFile(selectedFileUri: Uri): Boolean {
        return requireContext().contentResolver
            .openAssetFileDescriptor(selectedFileUri, "r")
            .use { assetFileDescriptor ->
                val fileExtension = requireContext().contentResolver.getType(selectedFileUri)?.let {
                    // A known MIME type with no mapped extension gives "" rather than falling back
                    // to the URL; e.g. "application/pdf" gives "pdf", while a null type tries the
                    // extension in the URI string.
                    MimeTypeMap.getSingleton().getExtensionFromMimeType(it) ?: ""
                } ?: MimeTypeMap.getFileExtensionFromUrl(selectedFileUri.toString())

                if (!AttachmentType.isSupportedExtension(fileExtension)) {
                    binding.root.showSnackbar(R.string.file_type_not_supported_error, isErrorColor = true)

                    // Reset through lifecycleScope on the main dispatcher so the loading state is
                    // cleared for a rejected file.
                    lifecycleScope.launch(dispatchers.main) {
                        viewModel.isLoading.value = false
                    }

                    return false
                }
                // A file whose size can't be read is rejected like a too large one
                if (assetFileDescriptor == null || assetFileDescriptor.length > 200_000_000) {
                    binding.root.showSnackbar(R.string.file_size_critically_high_error, isErrorColor = true)

                    lifecycleScope.launch(dispatchers.main) {
                        viewModel.isLoading.value = false
                    }

                    return false
                }
                true
            }
    }
}
