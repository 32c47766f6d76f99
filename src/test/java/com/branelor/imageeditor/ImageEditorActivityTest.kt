/*
 * Drives ImageEditorActivity under Robolectric with native graphics. Each test writes a small
 * two-colour JPEG into the cache folder, launches the editor on it, and clicks its buttons or menu
 * items. It then checks the view model, view visibility, dialogs, started activities or the result
 * intent. Image work finishes off the main thread, so waitFor alternates idling the main looper
 * with short sleeps until a condition holds. The two @Before steps reset static state in
 * FileProvider and the crop library before every test, and savedImages ends a test by pressing
 * save and reading back what the editor returns.
 */
package com.branelor.imageeditor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.imageeditor.ImageEdit
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The image editor through its own listeners (app.imageeditor): rotate, crop, alt text, add, save, discard. */
@RunWith(NativeGraphicsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageEditorActivityTest {

    /** A 200x100 JPEG: left half red, right half blue. */
    private fun landscapeJpeg(name: String = "landscape.jpg"): File {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // ARGB_8888 lets setPixel store exact colours; JPEG at quality 95 later blurs the seam at
        // x = 100, which is why the assertions sample far from it and use thresholds (red > 200,
        // blue < 60) instead of equality.
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 100) bitmap.setPixel(x, y, if (x < 100) Color.RED else Color.BLUE)
        // The same name overwrites the same file on each call, so a second distinct image needs
        // another name, as the gallery test passes.
        val file = File(context.cacheDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file
    }

    /**
     * Hands the editor a single ImageEdit over the file and returns only once the crop view has
     * loaded it, because rotate and crop clicks act on the loaded image.
     */
    private fun launch(file: File, altRequired: Boolean): ImageEditorActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ImageEditorActivity::class.java)
            .putParcelableArrayListExtra("images", arrayListOf(ImageEdit(Uri.fromFile(file), "", false, 0, file)))
            .putExtra("maxThumbnailPositions", 4)
            .putExtra("alt_description_required", altRequired)
        // setup() drives the activity through create, start and resume, so its binding and
        // listeners exist before the wait below.
        val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, intent).setup().get()
        // wholeImageRect stays null until the crop view holds an image, and that load completes
        // off the main thread, hence the poll.
        waitFor { activity.binding!!.cropImageView.wholeImageRect != null }
        return activity
    }

    /**
     * Polls up to 300 times, 20 ms apart, so roughly 6 seconds of sleeping before failing. Each
     * round first runs pending main-looper tasks, so results posted back from background work are
     * delivered before the check.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        // Reached only after all 300 rounds failed, so the test stops here instead of asserting on
        // a half-loaded editor.
        throw AssertionError("condition not met")
    }

    /** What the app hands on: the image behind the uri (a file, or the crop view's output through its provider). */
    private fun decode(image: ImageEdit): Bitmap {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Opening through the content resolver decodes file: uris and provider content: uris
        // alike; the !! fails the test if no stream can be opened.
        return context.contentResolver.openInputStream(image.uri)!!.use { BitmapFactory.decodeStream(it) }
    }

    @Before
    fun forgetFileProviderRoots() {
        // FileProvider keeps each authority's roots in a static map; every test has its own data folder.
        val cache = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache")
        // The map is a private static field, so reflection is needed to reach and clear it.
        cache.isAccessible = true
        (cache.get(null) as MutableMap<*, *>).clear()
    }

    @Before
    fun answerTheCroppersTextureSizeQuery() {
        // The crop view asks the GPU (EGL) for its largest texture before loading an image from a
        // uri; Robolectric has no EGL, so the answer a phone gives is stored beforehand.
        val size = Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize")
        size.isAccessible = true
        // 4096 is larger than either side of the 200x100 test image.
        size.setInt(null, 4096)
    }

    /**
     * Presses save and requires the editor to finish with RESULT_OK; the images extra of the
     * result intent is what a caller receives. It finishes the activity, so a test calls it at
     * most once.
     */
    private fun savedImages(activity: ImageEditorActivity): ArrayList<ImageEdit> {
        activity.binding!!.saveImageButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent.getParcelableArrayListExtra("images")!!
    }

    @Test
    fun rotatingWritesAnUprightCopyThatSaveHandsBack() {
        val original = landscapeJpeg()
        val activity = launch(original, altRequired = false)
        val binding = activity.binding!!

        binding.rotateRight.performClick()
        // Rotation writes a new image, so the selected image's uri moving away from the original
        // file is the sign that it has completed.
        waitFor { activity.viewModel.selectedImage()!!.uri != Uri.fromFile(original) }
        binding.inputAltDescription.setText("Red and blue halves")

        val images = savedImages(activity)
        assertEquals(1, images.size)
        // The text typed into the description input is carried onto the ImageEdit that save hands
        // back.
        assertEquals("Red and blue halves", images[0].imageDescription)
        val saved = decode(images[0])
        // A quarter turn clockwise: portrait, red (the left half) now on top.
        assertTrue(saved.height > saved.width)
        // A quarter of the height lies well inside the top half and away from the seam; a 200x100
        // image turned to 100x200 is sampled at pixel (50, 50).
        val top = saved.getPixel(saved.width / 2, saved.height / 4)
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 60)
    }

    @Test
    fun cropModeKeepsTheCropWindowOnDone() {
        val original = landscapeJpeg()
        val activity = launch(original, altRequired = false)
        val binding = activity.binding!!

        // Crop mode is confirmed three ways: done is shown, save is hidden and rotate is disabled.
        binding.toolbar.menu.performIdentifierAction(R.id.action_crop, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, binding.btnDoneCrop.visibility)
        assertEquals(View.GONE, binding.saveImageButton.visibility)
        assertFalse(binding.toolbar.menu.findItem(R.id.action_rotate).isEnabled)

        // For this image the rect spans 200x100, so the crop set below is Rect(0, 0, 100, 100).
        val whole = binding.cropImageView.wholeImageRect!!
        // Keep the left (red) half only.
        binding.cropImageView.cropRect = android.graphics.Rect(0, 0, whole.width() / 2, whole.height())
        binding.btnDoneCrop.performClick()
        // The applied crop also produces a new uri, which marks its completion.
        waitFor { activity.viewModel.selectedImage()!!.uri != Uri.fromFile(original) }
        assertEquals(View.VISIBLE, binding.saveImageButton.visibility)
        assertEquals(View.GONE, binding.btnDoneCrop.visibility)

        val saved = decode(savedImages(activity)[0])
        // The left half of 200x100 is 100x100, so width over height is 1.0; the 0.1 tolerance
        // allows a pixel or two of rounding at the crop edges.
        assertEquals(1.0, saved.width.toDouble() / saved.height, 0.1)
        val centre = saved.getPixel(saved.width / 2, saved.height / 2)
        // The centre of the square lies inside the red half.
        assertTrue(Color.red(centre) > 200 && Color.blue(centre) < 60)
    }

    @Test
    fun discardAllChangesBringsBackTheImageAsHandedIn() {
        val original = landscapeJpeg()
        val activity = launch(original, altRequired = false)
        activity.binding!!.rotateRight.performClick()
        waitFor { activity.viewModel.selectedImage()!!.uri != Uri.fromFile(original) }

        // The discard item asks first; pressing the dialog's positive button must restore the
        // original file's uri while the editor stays open.
        activity.binding!!.toolbar.menu.performIdentifierAction(R.id.action_discard_all_changes, 0)
        // getLatestDialog gives the most recently shown dialog; the cast fails the test if the
        // item opened another kind of dialog.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Uri.fromFile(original), activity.viewModel.selectedImage()!!.uri)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aRequiredDescriptionKeepsSaveDisabledUntilTyped() {
        // altRequired switches the label to the required wording and starts with save disabled;
        // any typed text enables it.
        val activity = launch(landscapeJpeg(), altRequired = true)
        val binding = activity.binding!!
        assertEquals(activity.getString(R.string.image_chooser_required_description), binding.addDescription.text.toString())
        assertFalse(binding.saveImageButton.isEnabled)
        binding.inputAltDescription.setText("A flag")
        assertTrue(binding.saveImageButton.isEnabled)
    }

    @Test
    fun anImagePickedFromTheGalleryIsCopiedAddedAndSelected() {
        val first = landscapeJpeg()
        val activity = launch(first, altRequired = false)
        val binding = activity.binding!!
        val picked = landscapeJpeg("picked.jpg")

        // Add opens a bottom sheet found by its fragment tag; its choose button starts an activity
        // for result, which the test answers by hand.
        binding.addImages.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("ChooseInputPhotoBottomSheetDialog") as ChooseInputPhotoBottomSheetDialog
        sheet.binding.chooseImageButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertNotNull(request)
        // receiveResult delivers RESULT_OK with the picked file's uri as data, as a gallery app
        // would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // The copy completes asynchronously; a second image in the view model shows it landed.
        waitFor { activity.viewModel.images().size == 2 }

        // The added image becomes the selection at index 1, after the image handed in.
        assertEquals(1, activity.viewModel.selectedPosition)
        // The list's adapter reports one more item than the two images.
        waitFor { binding.recyclerView.adapter?.itemCount == 3 }
        // The picked image was copied into the app's own pictures folder.
        val added = activity.viewModel.selectedImage()!!
        // A different path and a non-empty file show a copy was made instead of keeping the picked
        // file.
        assertNotEquals(picked.path, added.imageFile!!.path)
        assertTrue(added.imageFile!!.length() > 0)
    }

    @Test
    fun aPhotoTakenWithTheCameraIsAdded() {
        val first = landscapeJpeg()
        val activity = launch(first, altRequired = false)
        activity.binding!!.addImages.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("ChooseInputPhotoBottomSheetDialog") as ChooseInputPhotoBottomSheetDialog
        sheet.binding.takePhotoButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        // EXTRA_OUTPUT must be a uri under the app's own provider authority.
        val output = request.intent.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.branelor.app.fileprovider", output.authority)
        // The camera app writes the photo where it was asked to.
        first.copyTo(activity.viewModel.photoFile(), overwrite = true)
        // The result carries no data, so the photo must be read from photoFile(), which is why
        // that file was filled first.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        waitFor { activity.viewModel.images().size == 2 }
        // The new and selected image's file is that same photo file.
        assertEquals(activity.viewModel.photoFile().path, activity.viewModel.selectedImage()!!.imageFile!!.path)
    }

    @Test
    fun withoutImagesTheCameraOpensAndCancellingItClosesTheEditor() {
        // An empty image list with openCamera makes the editor start the camera at once;
        // cancelling leaves nothing to edit, so it finishes with RESULT_CANCELED.
        val intent = Intent(ApplicationProvider.getApplicationContext(), ImageEditorActivity::class.java)
            .putParcelableArrayListExtra("images", arrayListOf<ImageEdit>())
            .putExtra("openCamera", true)
        val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun backAsksBeforeLeavingAndKeepsTheEditor() {
        val activity = launch(landscapeJpeg(), altRequired = false)
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // Back does not finish the editor; a confirmation dialog is showing instead.
        assertFalse(activity.isFinishing)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
    }

    @Test
    fun closingAsksAndThenLeavesWithoutAResult() {
        val activity = launch(landscapeJpeg(), altRequired = false)
        // Calling showDiscardDialog directly and confirming finishes the editor with
        // RESULT_CANCELED, so no images are handed back.
        activity.showDiscardDialog()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
