package app.attachments.upload

import android.graphics.BitmapFactory
import android.webkit.MimeTypeMap
import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import analytics.tasks.AppUtils
import app.attachments.AttachmentRepository
import app.documents.DocumentType
import app.imageeditor.ImageEdit
import repository.AttachmentMapper
import app.media.ChannelViewModel
import app.results.ResultWrapper
import app.subscriptions.model.SubscriptionState
import app.subscriptions.usecase.GetSubscriptionsUseCase
import app.util.isNegative
import numbers.isPositive
import com.branelor.attachments.R
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.provider.repository.models.CreateAttachmentRequestDTO
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Keeps the picked attachments, the upload counters and the UI state flows for one attachment
 * picker.
 */
class AttachmentsViewModel(
    private val repository: AttachmentRepository,
    private val mapper: AttachmentMapper,
    private val getSubscriptionsUseCase: GetSubscriptionsUseCase
) : ChannelViewModel() {

    private val attachments = ArrayList<Attachment>()

    var maxAttachments = 0
    var pendingUploads = 0
    var imageCount = 0
    var pendingLoad = 0

    override fun process(): AttachmentsResponse {
        return AttachmentsResponse(false, false)
    }
    /**
     * This is the same list object as attachments, not a copy, so changes to either show in both.
     */
    private val attachmentsView: ArrayList<Attachment> = attachments

    val allImagesState = MutableStateFlow(false)
    val allImagesFlow = allImagesState.asStateFlow()
    private val selectedAttachments = MutableStateFlow<ArrayList<Any>>(arrayListOf())
    val selectedAttachment = MutableStateFlow<Any?>(null)
    val selectedAttachmentFlow = selectedAttachment.asStateFlow()
    private val limitReachedState = MutableStateFlow(false)
    /**
     * Same flow object as limitReachedState; writes through either name reach both.
     */
    val limitReachedAlias = limitReachedState
    val source = MutableStateFlow("")
    val count = MutableStateFlow<Int?>(0)
    val selectedLink = MutableStateFlow<Any?>(null)
    val selectedLinkAlias = selectedLink
    val linkAdded = MutableStateFlow(false)
    val linkAddedAlias = linkAdded
    val errorMessage = MutableStateFlow("")
    val message = MutableStateFlow<Pair<String, Boolean>?>(null)
    val messageAlias = message

    // Adds the link unless the limit of selected attachments is already reached
    fun addLink(link: Link) {

        // A link is added only while fewer than 10 items are selected.
        if(!updateLimitReached(selectedAttachments.value)){
            selectedAttachments.value.add(link)
            selectedAttachment.value = link
            linkAdded.value = true
        }
        // Checked again after the add so the state flips when the tenth item lands, e.g. 9 to 10.
        updateLimitReached(selectedAttachments.value)

    }

    fun addAttachment(attachment: Attachment) {
        // The size check applies only when maxAttachments is positive; with 0 or a negative value
        // this never returns early.
        if ((maxAttachments.isPositive()) && attachments.size > 10) { return }

        //Check if the file has already been added
        val duplicate = attachments.find { it.fileName == attachment.fileName }
        // Duplicates are matched by fileName alone, so two files with the same name in different
        // folders count as one.
        if (duplicate != null) {
            showStringResource(R.string.file_already_added)
            return
        }

        attachments.add(attachment)
        // Each successful add uses up one pending upload counted in uploadAttachment. Going below
        // zero means an add had no matching upload start.
        if ((--pendingUploads).isNegative()) {
            showErrorResource(R.string.uploading_failed_please_try_again)
        }
    }
    fun uploadAttachment(stream: InputStream?,
                         path: String?,
                         attachment: Any,
                         fileName: String,
                         size: Long?){

        // Counted before any branch. Only a successful add decrements it, so an early return in
        // addAttachment leaves it raised.
        pendingUploads += 1
        val attachmentType = source.value
        // source holds either this marker or the source id passed to createAttachment below. The
        // marker path only stores files locally, with isUploaded = false.
        if (attachmentType == "forms_attachments")
        {
            if(attachment is ImageEdit) {
                val altText = attachment.imageDescription

                if (stream != null) {
                    // fileIn returns null when fileName resolves outside path, e.g. "../x", and
                    // then nothing is written.
                    if (fileIn(path, fileName) != null) {
                        val image = BitmapFactory.decodeStream(stream)
                        AppUtils.saveBitmapAsJpeg(image, fileName, path)
                    } else {
                        showErrorResource(R.string.uploading_failed_please_try_again)
                    }
                }

                val mimeType = getMimeType(fileName)
                // Added even when the file was not written. size!! throws when size is null.
                addAttachment(
                    Attachment(
                        filePath = path,
                        fileName = fileName,
                        mime_type = mimeType,
                        description = altText,
                        isUploaded = false,
                        size = size!!,
                    )
                )
            }else if(attachment is DocumentAttachment){

                if (stream != null) {
                    val target = fileIn(path, fileName)
                    if (target != null) {
                        saveStream(stream, target.path)
                    } else {
                        showErrorResource(R.string.uploading_failed_please_try_again)
                    }
                }

                val mimeType = getMimeType(fileName)
                addAttachment(
                    Attachment(
                        filePath = path,
                        fileName = fileName,
                        mime_type = mimeType,
                        isUploaded = false,
                        size = size!!,
                    )
                )
            }
        }else{
            if (attachment is ImageEdit) {
                val altText = attachment.imageDescription
                val sourceId = source.value
                val mimeType = getMimeType(fileName)
                val createAttachmentRequestDTO = CreateAttachmentRequestDTO(
                    name = fileName,
                    mime_type = mimeType,
                    description = altText,
                )
                // The server record is created first. The local copy is written only on Success,
                // and Error writes nothing.
                repository.createAttachment(
                    sourceId = sourceId,
                    attachmentRequestDTO = createAttachmentRequestDTO,
                ).onEach { result ->
                    when (result) {
                        is ResultWrapper.Loading -> {
                        }

                        is ResultWrapper.Success -> {
                            val uploadResult = result.data
                            val uploaded = mapper.mapFrom(uploadResult)
                            if (stream != null) {
                                val target = fileIn(path, fileName)
                                if (target != null) {
                                    saveStream(stream, target.path)
                                } else {
                                    showErrorResource(R.string.uploading_failed_please_try_again)
                                }
                            }
                            addAttachment(uploaded)
                        }

                        is ResultWrapper.Error -> {
                            showErrorResource(R.string.uploading_failed_please_try_again)
                        }
                    }
                }.launchIn(viewModelScope)
            } else if (attachment is VideoAttachment){
                viewModelScope.launch() {
                }
            } else if (attachment is DocumentAttachment) {
                viewModelScope.launch() {
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks. Requiring base plus a separator as prefix rejects
     * the base itself and siblings such as "/a/up2" for base "/a/up". A null path becomes the
     * folder "null".
     */
    private fun fileIn(path: String?, fileName: String): File? {
        val base = File("$path").canonicalFile
        val target = File(base, fileName).canonicalFile
        return target.takeIf { it.path.startsWith(base.path + File.separator) }
    }

    fun remainingSlots(): Int {
        // imageCount 3 with 1 attachment gives 2. imageCount 0, maxAttachments 5 and 2 attachments
        // give 3. The result can be negative.
        val imageMax = imageCount.takeIf { it.isPositive() } ?: maxAttachments
        return imageMax - attachments.size
    }

    fun updateImageState(files: ArrayList<Attachment>?) {
        if (imageCount.isPositive()) {
            // True only when the number of images equals imageCount exactly; a null list counts as
            // 0 images.
            val containsEnoughFiles = (files
                ?.filter {
                    DocumentType.determineDocumentType(it.mime_type) == DocumentType.IMAGE
                }
                ?.count() ?: 0) == imageCount
            allImagesState.value = containsEnoughFiles
        }

        if (pendingLoad.isPositive()) {
            viewModelScope.launch() {
            }
        }

        if (imageCount.isNegative() && pendingLoad.isNegative()) {
            viewModelScope.launch() {
            }
        }
    }

    fun updateLimitReached(selectedAttachments: ArrayList<Any>?): Boolean {
        // Elvis binds tighter than >=, so this is (size ?: 0) >= 10 and a null list is never at
        // the limit.
        val limitReached = (selectedAttachments?.size ?: 0 >= 10)
        if(!limitReached){
            limitReachedState.value = false
        }else{
            limitReachedState.value = true
        }
        return limitReached
    }


    /**
     * Allowed only on Success with intercom enabled and freeTier disabled; any other result gives
     * false. The cast throws if data is not a SubscriptionState.
     */
    suspend fun isUploadAllowed(): Boolean {
        val result = getSubscriptionsUseCase.get()
        val canAdd = when (result) {
            is ResultWrapper.Success -> {
                val subscriptionState = result.data as SubscriptionState
                val canAdd = subscriptionState.intercom.isEnabled && !subscriptionState.freeTier.isEnabled
                canAdd
            }
            else -> false
        }
        return canAdd
    }

    fun showMessage(message: String, error: Boolean) {
        this.message.value = Pair(message, error)

    }

    fun showStringResource(message: Int){
        viewModelScope.launch {
        }
    }

    fun showErrorResource(@StringRes message: Int){
        viewModelScope.launch {
        }
    }


    companion object{
         /**
          * Closes both streams even when copying fails, and replaces any file already at savePath.
          */
         fun saveStream(stream: InputStream, savePath: String) {
            stream.use { input ->
                FileOutputStream(File(savePath)).use { output ->
                    input.copyTo(output)
                }
            }
        }
        fun getMimeType(name: String): String {
            // With no dot, lastIndexOf gives -1 and the whole name is used as the extension.
            // Unknown extensions fall back to application/octet-stream.
            val extension = name.substring(name.lastIndexOf('.') + 1)
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/octet-stream"
        }
        fun refresh(viewModel: AttachmentsViewModel) {
            viewModel.viewModelScope.launch {
            }
        }
    }
}
