/*
 * Exercises the attachment sheet of the assignment submit screen end to end against a StubServer.
 * Before each test, a real password grant fetches a student JWT, and the app's preferences point
 * both the API and auth URLs at the server. Each test opens the submit screen for assignment 40
 * and taps Add attachment. System pickers and the image editor are played by answering the
 * activity's pending start-for-result through Robolectric shadows, and uploads are checked in the
 * server's store and blobs. waitFor idles the main looper and polls every 10 ms, up to 800 times,
 * before it throws AssertionError.
 */
package com.branelor.attachments

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import com.branelor.submit.assignment.SubmitAssignmentFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.io.File

/**
 * The attachment picker as the student meets it on the submit screen of an assignment: a picked
 * image is uploaded to the attachments service and listed, a web link is added, a removed file is
 * deleted on the service; and the sheet's rules: only supported types, at most 200 MB.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentPickerTest {
    private lateinit var server: StubServer
    private lateinit var jwt: String

    @Before
    fun signIn() {
        server = StubServer.start(0)
        // The grant runs over plain HTTP with OkHttp, outside the app, so each test starts with a
        // valid token without passing through the sign-in screen.
        val body = """{"grant_type":"password","username":"sam@example.org","password":"student123"}"""
        val response = OkHttpClient().newCall(
            Request.Builder().url(server.url() + "oauth/token").post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute()
        jwt = JSONObject(response.body!!.string()).getString("access_token")
        // Clearing first drops anything left by other tests. api_url and auth_url both go to the
        // stub server, and commit makes them visible before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit().clear()
            .putString("api_url", server.url()).putString("auth_url", server.url()).commit()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun aPickedImageIsUploadedListedAndRemovedAndALinkIsAdded() {
        val (activity, submit) = openSubmitScreen()
        val sheet = openSheet(submit)

        // Images opens the image editor (see ImagesGoThroughTheEditorTest); a file picked as a document goes up as is.
        sheet.requireView().findViewById<View>(R.id.bDocument).performClick()
        // 1234 bytes of known content let the test check that the blob stored on the server has
        // exactly that size.
        val image = File.createTempFile("drawing", ".png").apply { writeBytes(ByteArray(1234) { it.toByte() }) }
        pick(activity, image)
        val row = waitFor { submit.binding?.attachmentsList?.texts()?.firstOrNull { it == image.name } }
        assertEquals(image.name, row)
        // single fails unless exactly one upload carries this file name, and its context shows the
        // upload was made for assignments.
        val upload = server.store().all("uploads").single { it.get("file_name").asString == image.name }
        assertEquals("assignments", upload.get("context").asString)
        assertEquals(1234, server.store().blobs[upload.get("id").asString]!!.size)

        sheet.requireView().findViewById<View>(R.id.bLink).performClick()
        // The link sheet is a child of the attachments sheet and is usable only once its view
        // exists, hence the takeIf on view.
        val linkSheet = waitFor { sheet.childFragmentManager.fragments.filterIsInstance<InsertLinkBottomSheetDialog>().firstOrNull()?.takeIf { it.view != null } }
        linkSheet.requireView().findViewById<EditText>(R.id.etLinkUrl).setText("https://example.org/notes")
        linkSheet.requireView().findViewById<View>(R.id.bSubmitLink).performClick()
        waitFor { submit.binding?.attachmentsList?.texts()?.firstOrNull { it == "https://example.org/notes" } }

        // Taking the file off the answer deletes the upload on the service.
        // The row's Remove asks first (the first-commit PreviewAdapter's row, ClickDispatcher kind 15).
        val rows = submit.binding!!.attachmentsList.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        // The row is found by its texts because the list also holds the link row. Its preview
        // button brings up the confirm dialog, whose positive button confirms.
        rows.single { image.name in it.texts() }.findViewById<View>(R.id.attachmentPreviewButton).performClick()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The deletion reaches the server asynchronously, so the store is polled under its own
        // lock until no upload with that name remains. takeIf turns false into null, which keeps
        // waitFor polling.
        waitFor { synchronized(server.store()) { server.store().all("uploads").none { it.get("file_name").asString == image.name }.takeIf { it } } }
        // "Remove" is filtered out because texts also gathers the row button's label, so only the
        // link should be left.
        assertEquals(listOf("https://example.org/notes"), submit.binding!!.attachmentsList.texts().filter { it != "Remove" })
    }

    @Test
    fun imagesAskTheSourceGoThroughTheEditorAndTheEditedImageIsUploaded() {
        val (activity, submit) = openSubmitScreen()
        val sheet = openSheet(submit)

        sheet.requireView().findViewById<View>(R.id.bImageGallery).performClick()
        val source = waitFor {
            sheet.childFragmentManager.fragments.filterIsInstance<com.branelor.imageeditor.ChooseInputPhotoBottomSheetDialog>().firstOrNull()
                ?.takeIf { it.dialog?.isShowing == true }
        }
        // The test then asserts openCamera false, which shows this button leads to picking an
        // existing image rather than to the camera.
        source.binding.chooseImageButton.performClick()
        // The first pick asks for the photos; its positive button opens the picker.
        val ask = waitFor { sheet.childFragmentManager.fragments.filterIsInstance<dialogs.MessageDialogFragment>().firstOrNull()?.dialog as? androidx.appcompat.app.AlertDialog }
        assertEquals("The app needs access to your photos to attach them.", ask.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString())
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        val image = File.createTempFile("squares", ".png").apply { writeBytes(ByteArray(321) { it.toByte() }) }
        // peek only checks that the picker was started; it leaves the request in place for pick to
        // consume.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() }
        pick(activity, image)

        // The picked image opens the editor, which gets it to edit.
        val editor = waitFor { shadowOf(activity).peekNextStartedActivityForResult()?.takeIf { it.intent.component?.className == com.branelor.imageeditor.ImageEditorActivity::class.java.name } }
        // The editor receives the picked images as a parcelable list under "images", each
        // ImageEdit holding the picked file's uri.
        val images = editor.intent.getParcelableArrayListExtra<app.imageeditor.ImageEdit>("images")!!
        assertEquals(listOf(Uri.fromFile(image)), images.map { it.uri })
        assertFalse(editor.intent.getBooleanExtra("openCamera", true))

        // What the editor's Save hands back: the images saved in the app's pictures folder (a crop, through the
        // cropper's provider), with their descriptions.
        val saved = File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "cropped1.jpg").apply { writeBytes(image.readBytes()) }
        // getUriForFile throws unless a FileProvider is declared for this authority. The uri and
        // description are changed in place on the same ImageEdit objects that are sent back.
        images.single().uri = androidx.core.content.FileProvider.getUriForFile(activity, "com.branelor.app.cropper.fileprovider", saved)
        images.single().imageDescription = "Coloured squares"
        // RESULT_OK and the edited list are delivered to the activity as the result of the
        // editor's original intent.
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("images", images))
        // The upload is looked up by the saved file's name, not the picked one, which shows that
        // the edited image is what goes up.
        val upload = waitFor { synchronized(server.store()) { server.store().all("uploads").firstOrNull { it.get("file_name").asString == saved.name } } }
        assertEquals("assignments", upload.get("context").asString)
        waitFor { submit.binding?.attachmentsList?.texts()?.firstOrNull { it == saved.name } }
        // 321 bytes were copied into the saved file, so the blob's size ties the upload to that
        // content.
        assertEquals(321, server.store().blobs[upload.get("id").asString]!!.size)
        assertEquals("Coloured squares", upload.get("description")?.asString)
    }

    @Test
    fun theSheetOnTheSubmitScreenOffersBothLinkButtons() {
        val (_, submit) = openSubmitScreen()
        val sheet = openSheet(submit)
        // The submit screen asks for links (hideLinks false), so both link buttons show.
        assertEquals(View.VISIBLE, sheet.requireView().findViewById<View>(R.id.bLink).visibility)
        assertEquals(View.VISIBLE, sheet.requireView().findViewById<View>(R.id.bGoogleDriveLink).visibility)
    }

    @Test
    fun onlySupportedTypesUpToTwoHundredMegabytesAreTaken() {
        val (_, submit) = openSubmitScreen()
        val sheet = openSheet(submit)
        val png = File.createTempFile("photo", ".png").apply { writeBytes(ByteArray(10)) }
        val exe = File.createTempFile("setup", ".exe").apply { writeBytes(ByteArray(10)) }
        // Both files are 10 bytes, so only their type separates the accepted file from the refused
        // one.
        assertTrue(sheet.validateFile(Uri.fromFile(png)))
        assertFalse(sheet.validateFile(Uri.fromFile(exe)))

        // Registers LargeFileProvider under the authority test.large, so the content URIs below
        // resolve to it.
        Robolectric.setupContentProvider(LargeFileProvider::class.java, "test.large")
        // 200,000,000 bytes, the top of the 200 MB limit, is accepted; one byte more is refused.
        assertTrue(sheet.validateFile(Uri.parse("content://test.large/200000000/scan.pdf")))
        assertFalse(sheet.validateFile(Uri.parse("content://test.large/200000001/scan.pdf")))
    }

    @Test
    fun tenAttachmentsAtMostAndTheImageLimitLeavesDocumentsOpen() {
        val app = ApplicationProvider.getApplicationContext<com.branelor.app.application.BlackHatApplication>()
        // The view model comes straight from the app's dependency component, without any screen.
        val viewModel = (app.generatedComponent() as app.core.AppDependencies).createAttachmentsViewModel()
        // With an image limit of 1, a single image attachment blocks further images while
        // documents stay allowed.
        viewModel.imagesLimit = 1
        viewModel.updateAttachments(arrayListOf(com.branelor.attachments.provider.domain.Attachment(id = "1", fileName = "a.png", mime_type = "image/png")))
        assertFalse(viewModel.canAddImages.value)
        assertTrue(viewModel.canAddDocuments().value)

        // One image plus 9 links makes 10 attachments, which is the limit. The counter reads 10 of
        // 10, and both links and documents are refused.
        repeat(9) { viewModel.addLink("https://example.org/page$it") }
        assertEquals("10 of 10 attachments added", viewModel.limitText.value)
        assertFalse(viewModel.canAddLinks.value)
        assertFalse(viewModel.canAddDocuments().value)
        viewModel.addLink("https://example.org/one-more")
        // The extra link is ignored, so the link list stays at 9.
        assertEquals(9, viewModel.linkList.value.size)
    }

    /** Serves files of the size its path names (the bytes themselves are not read by the check). */
    class LargeFileProvider : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "application/pdf"
        override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor {
            val file = File.createTempFile("large", ".pdf")
            val length = uri.pathSegments[0].toLong()
            return AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, length)
        }
        /**
         * query, insert, delete and update do nothing and return null or 0.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private fun openSubmitScreen(): Pair<MainActivity, SubmitAssignmentFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The student's token, as the sign-in stores it (the screen is opened as a link to it would).
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("auth_jwt", jwt).commit()
        // Navigates straight to the submit destination with assignmentId 40.
        activity.navController.navigate(R.id.submitAssignmentFragment, bundleOf("assignmentId" to "40"))
        val submit = waitFor { activity.current() as? SubmitAssignmentFragment }
        // The screen counts as ready once labelTwo shows "Reading log", which is loaded from the
        // server for assignment 40.
        waitFor { submit.binding?.labelTwo?.text?.toString()?.takeIf { it == "Reading log" } }
        return activity to submit
    }

    private fun openSheet(submit: SubmitAssignmentFragment): AttachmentsBottomSheetDialog {
        // The sheet is looked up in the submit fragment's parent manager under the tag
        // "javaClass". takeIf on view keeps waitFor polling until the sheet's view exists.
        submit.binding!!.bAddAttachment.performClick()
        return waitFor {
            (submit.parentFragmentManager.findFragmentByTag("javaClass") as? AttachmentsBottomSheetDialog)?.takeIf { it.view != null }
        }
    }

    /** What the system's picker does: hands the chosen file back under the request code the app used. */
    private fun pick(activity: Activity, file: File) {
        // nextStartedActivityForResult removes the pending start, so each pick answers exactly one
        // request and reuses that request's code.
        val pending = shadowOf(activity).nextStartedActivityForResult
        val uri = Uri.fromFile(file)
        val result = Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The uri goes in both as data and as clip data, so the result carries it in both places
        // where a picked file can be read.
        result.clipData = ClipData.newRawUri(file.name, uri)
        shadowOf(activity).callOnActivityResult(pending.requestCode, Activity.RESULT_OK, result)
    }

    /**
     * Collects texts depth first in child order. A Button is a TextView, so its label is included.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun View.findViewWithTextDescription(description: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        return found.single()
    }

    private fun MainActivity.current(): Fragment? =
        (supportFragmentManager.primaryNavigationFragment as? NavHostFragment)?.childFragmentManager?.primaryNavigationFragment

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * repeat is inline, so return it leaves waitFor itself with the first non-null value. After
     * 800 tries it throws instead.
     */
    private fun <T : Any> waitFor(value: () -> T?): T {
        repeat(800) {
            idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("Timed out")
    }
}
