/*
 * Lets the user crop, rotate and describe one or more images before saving them, with editing
 * state held in ImageEditorViewModel. onCreate binds the layout and copies options from the intent
 * extras into fields and the view model. It then observes the view model's LiveData streams and
 * attaches listeners to the toolbar, crop view, buttons and description field. Images come either
 * from a camera capture written to a file that createCaptureIntent creates, or from the photo
 * picker launched through imagePicker. rotateImage writes rotated pixels into
 * viewModel.photoFile(), loadImage feeds the current image through Glide into an ImageLoadTarget,
 * and updateSaveButtonState enables saving based on the alt descriptions.
 */
package com.branelor.imageeditor

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.provider.MediaStore
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.canhub.cropper.CropImageView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import contracts.ResultContract
import chat.mapper.DispatchersProvider as CropHelper
import dagger.hilt.android.AndroidEntryPoint
import dialogs.WarningDialogBuilder
import editor.ActivityStateHandler
import app.imageeditor.ImeActionListener
import editor.BindingStateHandler
import app.imageeditor.ImageEditorDialogClickListener
import app.imageeditor.DialogActionListener
import app.imageeditor.ImageEditorResultListener
import editor.EditorClickListener
import app.imageeditor.ImageEdit
import app.imageeditor.ImageEditorMenuListener
import app.imageeditor.ImageEditorActionHandler
import app.imageeditor.ImageEditorBindingCallback
import app.imageeditor.ImageEditorButtonClickListener
import editor.ImageEditorViewModel
import app.imageeditor.ImageLoadTarget
import exif.ExifReader
import handlers.BindingHandler
import java.io.ByteArrayOutputStream
import layouts.ImageEditorBinding
import listeners.ClickListener
import media.MediaRequests
import observers.FunctionObserver
import providers.AuthorityProducer
import utils.ImageUtils
import views.ViewFinder
import watchers.AltTextWatcher

@AndroidEntryPoint
class ImageEditorActivity : Hilt_ImageEditorActivity() {
    companion object { const val INITIAL_INDEX = 0 }

    /**
     * Read from the openCamera extra, and stays false when the intent has no extras.
     */
    var openCamera = false
    /**
     * Set to 4 when the extras lack maxThumbnailPositions, and stays 0 when the intent carries no
     * extras at all.
     */
    var maxThumbnailPositions = 0
    /**
     * Nullable so that later methods can skip their work with ?. or let; onCreate assigns it
     * before any listener is attached.
     */
    var binding: ImageEditorBinding? = null
    lateinit var imagePicker: ActivityResultLauncher<PickVisualMediaRequest>
    @JvmField
    var cropImageUri: CropHelper? = null
    /**
     * When true, every image needs a non-empty description before the save button is enabled, and
     * the hint text says so.
     */
    var altDescriptionRequired = true
    val viewModel by viewModels<ImageEditorViewModel>()
    /**
     * Computed on first use, in createCaptureIntent, where it must match a FileProvider authority
     * for getUriForFile to succeed.
     */
    val authority by lazy(AuthorityProducer(13, this))
    /**
     * Registered in a property initializer so that registration happens before the activity
     * reaches STARTED, which registerForActivityResult requires.
     */
    val cameraLauncher = registerForActivityResult(ResultContract<Intent>(5), ImageEditorResultListener(this, 0))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the layout and bind its views, failing on the first missing one
        val view = layoutInflater.inflate(R.layout.activity_image_editor, null, false)
        // missingId always names the view about to be looked up, so the first null lookup leaves
        // that ID for the exception; if rvImages is missing, for example, the message reports
        // R.id.rvImages.
        var missingId = R.id.appBar
        var editorBinding: ImageEditorBinding? = null
        if (ViewFinder.findView(R.id.appBar, view) as AppBarLayout? != null) {
            missingId = R.id.btnAddImages
            val addImages = ViewFinder.findView(R.id.btnAddImages, view) as MaterialButton?
            if (addImages != null) {
                missingId = R.id.btnRotateRight
                val rotateRight = ViewFinder.findView(R.id.btnRotateRight, view) as MaterialButton?
                if (rotateRight != null) {
                    missingId = R.id.btnSaveImage
                    val saveImageButton = ViewFinder.findView(R.id.btnSaveImage, view) as MaterialButton?
                    if (saveImageButton != null) {
                        // The root is cast to CoordinatorLayout only after the first four lookups
                        // succeed; a different root type would fail here with ClassCastException.
                        val coordinatorContainerView = view as CoordinatorLayout
                        missingId = R.id.cropImageView
                        val cropImageView = ViewFinder.findView(R.id.cropImageView, view) as CropImageView?
                        if (cropImageView != null) {
                            missingId = R.id.rvImages
                            val recyclerView = ViewFinder.findView(R.id.rvImages, view) as RecyclerView?
                            if (recyclerView != null) {
                                missingId = R.id.textInputAltDescription
                                val inputAltDescription = ViewFinder.findView(R.id.textInputAltDescription, view) as TextInputEditText?
                                if (inputAltDescription != null) {
                                    missingId = R.id.textInputLayoutAltDescription
                                    val editTextLayout = ViewFinder.findView(R.id.textInputLayoutAltDescription, view) as TextInputLayout?
                                    if (editTextLayout != null) {
                                        missingId = R.id.toolbar
                                        val toolbar = ViewFinder.findView(R.id.toolbar, view) as MaterialToolbar?
                                        if (toolbar != null) {
                                            missingId = R.id.tvAddDescription
                                            val addDescription = ViewFinder.findView(R.id.tvAddDescription, view) as TextView?
                                            if (addDescription != null) {
                                                editorBinding = ImageEditorBinding(
                                                    coordinatorContainerView,
                                                    addImages,
                                                    rotateRight,
                                                    saveImageButton,
                                                    cropImageView,
                                                    recyclerView,
                                                    inputAltDescription,
                                                    editTextLayout,
                                                    toolbar,
                                                    addDescription,
                                                    12
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (editorBinding == null) {
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        binding = editorBinding
        setContentView(view)

        // Initialize the ActivityResultLauncher
        imagePicker = registerForActivityResult(ResultContract(2), ImageEditorResultListener(this, 1))

        // binding was assigned a non-null value just above, so this does not return; it provides a
        // non-null local for the rest of onCreate.
        val currentBinding = binding ?: return

        val message = getString(R.string.title_image_editor)
        // The same string is announced once to screen readers as the editor opens and is also used
        // as the window title.
        currentBinding.coordinatorContainerView.announceForAccessibility(message)
        title = message

        val intent = intent
        val extras = intent.extras
        // Without extras the fields keep their initial values: openCamera false,
        // maxThumbnailPositions 0 and altDescriptionRequired true, and setImages is not called.
        if (extras != null) {
            openCamera = extras.getBoolean("openCamera")
            // A missing images extra becomes an empty list, so the check below sees no images
            // rather than null.
            viewModel.setImages(
                extras.getParcelableArrayList<ImageEdit>("images") ?: arrayListOf()
            )
            // isMultipleLoad and isEditing both default to false when their keys are absent.
            viewModel.isMultipleLoad.set(extras.getBoolean("isMultipleLoad", false))
            viewModel.isEditing.set(extras.getBoolean("isEditing", false))
            maxThumbnailPositions = extras.getInt("maxThumbnailPositions", 4)
            altDescriptionRequired = extras.getBoolean("alt_description_required", true)
        }
        // Without an image to edit, the camera or the gallery opens at once.
        ImageEditorActionHandler(this, 4).invoke(viewModel.images().isNotEmpty())

        // Every stream is observed with this activity as its lifecycle owner, so updates are
        // delivered only while the activity is active and the observers are removed when it is
        // destroyed.
        viewModel.saveImageResults.observe(this, FunctionObserver(7, ActivityStateHandler(this, 4)))
        viewModel.expectionError.observe(this, FunctionObserver(7, BindingStateHandler(currentBinding, this)))
        viewModel.finishActivity.observe(this, FunctionObserver(7, ActivityStateHandler(this, 0)))
        viewModel.rotatedImageReady.observe(this, FunctionObserver(7, ImageEditorActionHandler(this, 0)))
        viewModel.list.observe(this, FunctionObserver(7, ImageEditorBindingCallback(currentBinding, this, 1)))
        viewModel.selectedImage.observe(this, FunctionObserver(7, BindingStateHandler(currentBinding, this, 1)))
        viewModel.cropMode.observe(this, FunctionObserver(7, ImageEditorBindingCallback(currentBinding, this, 2)))
        viewModel.selection.position.observe(this, FunctionObserver(7, ImageEditorActionHandler(this, 1)))
        viewModel.throwableError.observe(this, FunctionObserver(7, BindingHandler(9, currentBinding)))
        viewModel.isSelectedImageAltChanged.observe(this, FunctionObserver(7, ActivityStateHandler(this, 2)))
        viewModel.imagesDeleted.observe(this, FunctionObserver(7, BindingStateHandler(currentBinding, this, 2)))

        val toolbar = currentBinding.toolbar
        // The same ImageEditorMenuListener class handles both toolbar menu clicks and crop
        // completion, each time with a new instance bound to the binding and this activity.
        toolbar.setOnMenuItemClickListener(ImageEditorMenuListener(currentBinding, this))

        currentBinding.rotateRight.setOnClickListener(ClickListener(12, currentBinding))

        currentBinding.addImages.setOnClickListener(EditorClickListener(this, 0))

        val cropImageView = currentBinding.cropImageView
        cropImageView.setOnCropImageCompleteListener(ImageEditorMenuListener(currentBinding, this))
        // setImageUriAsync loads in the background, and its completion arrives here, including the
        // reload after a storage permission is granted.
        cropImageView.setOnSetImageUriCompleteListener(ImageEditorResultListener(this, 2))

        // Navigation, save and cancel-crop clicks all use ImageEditorButtonClickListener, told
        // apart by the second argument: 1, 2 and 0.
        toolbar.setNavigationOnClickListener(ImageEditorButtonClickListener(this, 1))

        currentBinding.saveImageButton.setOnClickListener(ImageEditorButtonClickListener(this, 2))
        currentBinding.btnCancelCrop.setOnClickListener(ImageEditorButtonClickListener(this, 0))
        currentBinding.btnDoneCrop.setOnClickListener(ClickListener(13, currentBinding))

        val inputAltDescription = currentBinding.inputAltDescription
        inputAltDescription.addTextChangedListener(AltTextWatcher(12, this))
        inputAltDescription.setOnEditorActionListener(ImeActionListener(currentBinding, this))

        // The hint matches the rule that updateSaveButtonState enforces.
        if (altDescriptionRequired)
            currentBinding.addDescription.setText(R.string.image_chooser_required_description)
        else currentBinding.addDescription.setText(R.string.image_chooser_description)
    }

    /**
     * When camera is true, returns an ACTION_IMAGE_CAPTURE intent for the caller to launch.
     * Otherwise it launches the photo picker itself and returns null, so callers must treat null
     * as the gallery case.
     */
    fun createCaptureIntent(camera: Boolean): Intent? {
        return if (camera) {
            // The millisecond timestamp in the name gives each call its own file, unless two calls
            // fall in the same millisecond.
            val photo = ImageUtils.createImageFile(applicationContext, "photo" + System.currentTimeMillis() + ".jpg")
            // The file is stored in the view model first, because the URI below and rotateImage
            // both read it back through photoFile().
            viewModel.setPhoto(photo)
            // getUriForFile throws if authority does not match a FileProvider whose configured
            // paths cover this file.
            val uri = FileProvider.getUriForFile(this, authority, viewModel.photoFile())
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                // Read and write access is granted to every activity that can handle the capture
                // intent, because the camera app must write the photo into the file behind uri.
                val resInfoList =
                    packageManager.queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY)
                val packageNames = resInfoList.map { it.activityInfo.packageName }
                for (packageName in packageNames) {
                    grantUriPermission(
                        packageName,
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                }
            }
        } else {
            imagePicker.launch(MediaRequests.imagesOnly())
            null
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first result is checked, and requestCode is ignored. A grant reloads
        // viewModel.cropImageUri into the crop view, while a denial or an empty result array shows
        // the storage-denied toast.
        if (grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            binding?.cropImageView?.setImageUriAsync(viewModel.cropImageUri)
        } else {
            Toast.makeText(
                this,
                resources.getString(R.string.permission_storage_denied),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Decodes the whole file at imageFilePath, rotates it with a matrix and writes it as a
     * quality-100 JPEG into viewModel.photoFile(), whatever path was read.
     */
    fun rotateImage(imageFilePath: String, degrees: Float) {
        val bitmap = BitmapFactory.decodeFile(imageFilePath)

        val matrix = Matrix()
        matrix.postRotate(degrees)

        // With filter set to true the rotated pixels are smoothed; at 90 or 270 degrees width and
        // height swap, so a 4000x3000 bitmap becomes 3000x4000.
        val rotatedBitmap = Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
        )

        // The whole JPEG is built in memory, and writeBytes then replaces the file's previous
        // contents.
        ByteArrayOutputStream().apply {
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, this)
            val rotatedImageData = this.toByteArray()

            viewModel.photoFile().writeBytes(rotatedImageData)
        }
    }

    /**
     * Any orientation value other than 3, 6 or 8 leaves the file untouched.
     */
    fun fixImageOrientation(imagePath: String) {
        val exif = ExifReader(imagePath)
        // EXIF orientation: 3 = rotated 180, 6 = rotated 90, 8 = rotated 270
        when (exif.getOrientation(0)) {
            3 -> {
                rotateImage(imagePath, 180f)
            }
            6 -> {
                rotateImage(imagePath, 90f)
            }
            8 -> {
                rotateImage(imagePath, 270f)
            }
        }
    }

    /**
     * Enables saving when descriptions are optional, or when they are required and every image in
     * viewModel.list has a non-empty description. A null list disables saving, while an empty list
     * enables it because all returns true when there are no items.
     */
    fun updateSaveButtonState() {
        binding?.let {
            val saveButton = it.saveImageButton

            val ok = if (altDescriptionRequired) {
                viewModel.list.value?.all { image -> image.imageDescription.isNotEmpty() }
            } else
                true

            // ok is a Boolean?, so comparing it with true makes a null result disable the button.
            if (ok == true)
                saveButton.isEnabled = true
            else
                saveButton.isEnabled = false
        }
    }

    /**
     * Web images load from imageWebUrl with both Glide caches bypassed. Local images load from uri
     * with only the memory cache skipped, so disk caching stays at Glide's default. Both targets
     * are sized 370dp by 370dp, and their last argument is 0 for web images and 1 for local ones.
     */
    fun loadImage(it: ImageEdit?) {
        // A null image is ignored, so a selection stream that emits null does not start a load.
        it ?: return
        if (it.imageWebUrl.isNotEmpty()) {
            val requestBuilder = Glide.with(this)
                .asBitmap()
                .load(it.imageWebUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
            val target = ImageLoadTarget(this, it, ImageUtils.dpToPx(370), ImageUtils.dpToPx(370), 0)
            requestBuilder.into(target)
        } else {
            val requestBuilder = Glide.with(this)
                .asBitmap()
                .load(it.uri)
                .skipMemoryCache(true)
            val target = ImageLoadTarget(this, it, ImageUtils.dpToPx(370), ImageUtils.dpToPx(370), 1)
            requestBuilder.into(target)
        }
    }

    fun showDiscardDialog() {
        // Cancel is handled by DialogActionListener(0) and confirm by an
        // ImageEditorDialogClickListener bound to this activity.
        val builder = WarningDialogBuilder(this).withTitle(resources.getString(R.string.alert_discard_title))
        val message = resources.getString(R.string.discard_changes_message)
        builder.params.message = message
        builder
            .withCancelAction(DialogActionListener(0))
            .withConfirmAction(ImageEditorDialogClickListener(this, 0))
            .create().show()
    }

    // Back only asks; the confirm action of the dialog is what leaves the activity.
    @Suppress("MissingSuperCall")
    override fun onBackPressed() {
        // super is not called, so the back key never finishes the activity directly.
        showDiscardDialog()
    }

}
