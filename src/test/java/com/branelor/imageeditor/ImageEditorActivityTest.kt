package com.branelor.imageeditor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import editor.EditorImage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(NativeGraphicsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageEditorActivityTest {

    /** A 200x100 JPEG: left half red, right half blue. */
    private fun landscapeJpeg(): File {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 100) bitmap.setPixel(x, y, if (x < 100) Color.RED else Color.BLUE)
        val file = File(context.cacheDir, "landscape.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file
    }

    private fun launch(file: File, altRequired: Boolean): ImageEditorActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ImageEditorActivity::class.java)
            .putParcelableArrayListExtra("images", arrayListOf(EditorImage(android.net.Uri.fromFile(file))))
            .putExtra("maxThumbnailPositions", 4)
            .putExtra("alt_description_required", altRequired)
        val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, intent).setup().get()
        waitFor { activity.binding!!.cropImageView.wholeImageRect != null }
        return activity
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met")
    }

    @Test
    fun rotatingAndSavingHandsBackAnUprightCopy() {
        val activity = launch(landscapeJpeg(), altRequired = false)
        val binding = activity.binding!!
        val shown = binding.cropImageView.wholeImageRect!!
        assertEquals(2.0, shown.width().toDouble() / shown.height(), 0.05)

        binding.rotateRight.performClick()
        binding.inputAltDescription.setText("Red and blue halves")
        assertTrue(binding.saveImageButton.isEnabled)
        binding.saveImageButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val images = shadowOf(activity).resultIntent.getParcelableArrayListExtra<EditorImage>("images")!!
        assertEquals(1, images.size)
        assertEquals("Red and blue halves", images[0].altDescriptionId)
        val saved = File(images[0].uri!!.path!!).inputStream().use { BitmapFactory.decodeStream(it) }
        // A quarter turn clockwise: portrait, red (the left half) now on top.
        assertTrue(saved.height > saved.width)
        assertEquals(2.0, saved.height.toDouble() / saved.width, 0.05)
        val top = saved.getPixel(saved.width / 2, saved.height / 4)
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 60)
    }

    @Test
    fun croppingReplacesTheImageWithTheCropWindow() {
        val original = landscapeJpeg()
        val activity = launch(original, altRequired = false)
        val binding = activity.binding!!
        val whole = binding.cropImageView.wholeImageRect!!
        // Keep the left (red) half only.
        binding.cropImageView.cropRect = android.graphics.Rect(0, 0, whole.width() / 2, whole.height())
        binding.toolbar.menu.performIdentifierAction(R.id.action_crop_image, 0)
        waitFor { activity.viewModel.selectedImage()?.uri?.path != original.path }
        waitFor { binding.cropImageView.wholeImageRect.let { it != null && it.width() <= it.height() + 2 } }

        binding.saveImageButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val images = shadowOf(activity).resultIntent.getParcelableArrayListExtra<EditorImage>("images")!!
        assertNotEquals(original.path, images[0].uri!!.path)
        val saved = File(images[0].uri!!.path!!).inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(1.0, saved.width.toDouble() / saved.height, 0.1)
        val centre = saved.getPixel(saved.width / 2, saved.height / 2)
        assertTrue(Color.red(centre) > 200 && Color.blue(centre) < 60)
    }

    @Test
    fun aRequiredDescriptionKeepsSaveDisabledUntilTyped() {
        val activity = launch(landscapeJpeg(), altRequired = true)
        val binding = activity.binding!!
        assertEquals(activity.getString(R.string.image_chooser_required_description), binding.addDescription.text.toString())
        assertFalse(binding.saveImageButton.isEnabled)
        binding.inputAltDescription.setText("A flag")
        assertTrue(binding.saveImageButton.isEnabled)
    }

    @Test
    fun anImagePickedFromTheGalleryIsAddedAndSelected() {
        val first = landscapeJpeg()
        val activity = launch(first, altRequired = false)
        val binding = activity.binding!!
        val picked = File(first.parentFile, "picked.jpg").also { first.copyTo(it, overwrite = true) }

        binding.addImages.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("ChooseInputPhotoBottomSheetDialog") as ChooseInputPhotoBottomSheetDialog
        sheet.binding.chooseImageButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheet.isRemoving || !sheet.isAdded)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertNotNull(request)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(picked)))
        waitFor { activity.viewModel.images().size == 2 }

        assertEquals(1, activity.viewModel.selectedPosition)
        assertEquals(View.VISIBLE, binding.recyclerView.visibility)
        waitFor { binding.recyclerView.adapter?.itemCount == 2 }
        // The picked image was copied into the editor's own folder.
        assertNotEquals(picked.path, activity.viewModel.selectedImage()!!.uri!!.path)
        assertTrue(File(activity.viewModel.selectedImage()!!.uri!!.path!!).length() > 0)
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
        val output = request.intent.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.branelor.app.fileprovider", output.authority)
        // The camera app writes the photo where it was asked to.
        first.copyTo(activity.viewModel.photoFile(), overwrite = true)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        waitFor { activity.viewModel.images().size == 2 }
        assertEquals(activity.viewModel.photoFile().path, activity.viewModel.selectedImage()!!.uri!!.path)
    }

    @Test
    fun withoutImagesThePickerOpensAndCancellingItClosesTheEditor() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ImageEditorActivity::class.java)
            .putParcelableArrayListExtra("images", arrayListOf<EditorImage>())
        val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertNotNull(request)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun discardingClosesWithoutAResult() {
        val activity = launch(landscapeJpeg(), altRequired = false)
        activity.showDiscardDialog()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertNotNull(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(View.VISIBLE, activity.binding!!.cropImageView.visibility)
    }
}
