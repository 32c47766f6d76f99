/*
 * Keeps an attachment picker's state and runs its uploads. A file picked by uri is copied into a
 * cache folder, created as a record on the service for the section in source, sent to that
 * record's upload address and then added to attachments. Edited images from uploadAttachment take
 * the same route, except in the forms_attachments section, where they are only saved to disk and
 * listed as not uploaded. After each change, refreshLimits recomputes the canAdd flows, limitText
 * and inputState, and attachmentsChanged tells the sheet to pass the list on. contentResolver,
 * cacheDir and strings must be set before files can be copied or messages have text.
 */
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
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import android.content.ContentResolver
import android.net.Uri
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import results.FailureResult
import results.LoadingResult
import results.SuccessResult
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class AttachmentsViewModel(
    val repository: AttachmentRepository,
    private val mapper: AttachmentMapper,
    private val getSubscriptionsUseCase: GetSubscriptionsUseCase
) : ChannelViewModel<AttachmentsResponse, Any>() {

    /**
     * The picked files in order; removeAttachment indexes these first and the links after them.
     */
    val attachments = ArrayList<Attachment>()

    /**
     * Zero or less lifts the cap in addAttachment(Attachment); remainingSlots falls back to it
     * when imageCount is not positive.
     */
    var maxAttachments = 0
    /**
     * Raised when an upload starts, lowered by addAttachment(Attachment) or by a failed
     * picked-file upload; going below zero shows the failure message.
     */
    var pendingUploads = 0
    /**
     * When positive, updateImageState sets allImagesState only if exactly this many images are in
     * the list.
     */
    var imageCount = 0
    var pendingLoad = 0

    override fun process(): AttachmentsResponse {
        return AttachmentsResponse(false, false)
    }
    /**
     * The same list object as attachments, not a copy.
     */
    private val attachmentsView: ArrayList<Attachment> = attachments

    val allImagesState = MutableStateFlow(false)
    val allImagesFlow = allImagesState.asStateFlow()
    /**
     * Links chosen through addLink(Link), counted against updateLimitReached's fixed 10 separately
     * from attachmentLimit.
     */
    private val selectedAttachments = MutableStateFlow<ArrayList<Any>>(arrayListOf())
    val selectedAttachment = MutableStateFlow<Any?>(null)
    val selectedAttachmentFlow = selectedAttachment.asStateFlow()
    private val limitReachedState = MutableStateFlow(false)
    val limitReachedAlias = limitReachedState
    /**
     * uploadAttachment compares this to forms_attachments and sends it as the section of created
     * records; sectionName is this same flow.
     */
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

        // Checked before adding and again after, so limitReachedState turns true as soon as the
        // tenth item is in.
        if(!updateLimitReached(selectedAttachments.value)){
            selectedAttachments.value.add(link)
            selectedAttachment.value = link
            linkAdded.value = true
        }
        updateLimitReached(selectedAttachments.value)

    }

    fun addAttachment(attachment: Attachment) {
        // A non-positive maxAttachments means no cap; at the cap the item is dropped without a
        // message and pendingUploads is left as it is.
        if ((maxAttachments.isPositive()) && attachments.size >= maxAttachments) { return }

        //Check if the file has already been added
        val duplicate = attachments.find { it.fileName == attachment.fileName }
        // Duplicates match by fileName only, so a same-named file from another folder is refused
        // too.
        if (duplicate != null) {
            showStringResource(R.string.file_already_added)
            return
        }

        attachments.add(attachment)
        // Counts down the increment an upload made before this call; for example, a call with
        // pendingUploads at 0 leaves -1 and shows the failure message.
        if ((--pendingUploads).isNegative()) {
            showErrorResource(R.string.uploading_failed_please_try_again)
        }
    }
    fun uploadAttachment(stream: InputStream?,
                         path: String?,
                         attachment: Any,
                         fileName: String,
                         size: Long?){

        // Raised before branching, so every call counts, even one whose attachment type matches no
        // branch.
        pendingUploads += 1
        val attachmentType = source.value
        // In the forms section nothing is sent: the file is only written under path and listed
        // with isUploaded false.
        if (attachmentType == "forms_attachments")
        {
            if(attachment is ImageEdit) {
                val altText = attachment.imageDescription

                if (stream != null) {
                    // The bitmap is decoded and saved as JPEG only when fileName stays inside
                    // path; otherwise the error shows, but the attachment is still listed below.
                    if (fileIn(path, fileName) != null) {
                        val image = BitmapFactory.decodeStream(stream)
                        AppUtils.saveBitmapAsJpeg(image, fileName, path)
                    } else {
                        showErrorResource(R.string.uploading_failed_please_try_again)
                    }
                }

                // size must be non-null in this section; the !! below throws NullPointerException
                // otherwise.
                val mimeType = getMimeType(fileName)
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
                    // Document bytes are copied unchanged to the resolved target, and saveStream
                    // overwrites any file already there.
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
                // The record is created first; its mapped form carries presigned_url, the address
                // the saved bytes are sent to.
                repository.createAttachment(
                    sectionName = sourceId,
                    createAttachmentRequestDTO = createAttachmentRequestDTO,
                ).onEach { result ->
                    when (result) {
                        is LoadingResult<*> -> {
                        }

                        is SuccessResult<*> -> {
                            val uploadResult = result.data
                            val uploaded = mapper.mapFrom(uploadResult)
                            if (stream != null) {
                                val target = fileIn(path, fileName)
                                if (target != null) {
                                    // The editor and the cropper save into this same folder; read whole first, so a copy onto itself keeps it.
                                    saveStream(stream.use { it.readBytes() }.inputStream(), target.path)
                                    // The saved copy goes to the record's upload address, as a picked file does.
                                    val sent = repository.uploadFile(uploaded.presigned_url, target, mimeType).first { it !is LoadingResult<*> }
                                    // A failed send leaves this result's handler before the
                                    // attachment is added, so only images that were sent are
                                    // listed.
                                    if (sent !is SuccessResult<*>) {
                                        showErrorResource(R.string.uploading_failed_please_try_again)
                                        return@onEach
                                    }
                                } else {
                                    showErrorResource(R.string.uploading_failed_please_try_again)
                                }
                            }
                            addAttachment(uploaded)
                            // The sheet's limits and the caller's list learn of the edited image.
                            refreshLimits()
                            attachmentsChanged.tryEmit(Unit)
                        }

                        is FailureResult<*> -> {
                            // On a failed create nothing is saved or added; only the error is
                            // shown.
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
     * Resolves fileName under path and returns it only if the canonical result lies strictly
     * inside the canonical folder. For example, path /c with a.jpg gives /c/a.jpg, which is kept.
     * With ../a.jpg it gives /a.jpg, which lacks the /c/ prefix, so null is returned.
     */
    private fun fileIn(path: String?, fileName: String): File? {
        val base = File("$path").canonicalFile
        val target = File(base, fileName).canonicalFile
        return target.takeIf { it.path.startsWith(base.path + File.separator) }
    }

    fun remainingSlots(): Int {
        // For example, imageCount 0, maxAttachments 5 and 2 attachments give 3; the result can go
        // negative when the list exceeds the limit.
        val imageMax = imageCount.takeIf { it.isPositive() } ?: maxAttachments
        return imageMax - attachments.size
    }

    fun updateImageState(files: ArrayList<Attachment>?) {
        if (imageCount.isPositive()) {
            // Only an exact match counts: with imageCount 3, both 2 and 4 images give false, and a
            // null list counts as zero.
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
        // Elvis binds tighter than >=, so this reads (size ?: 0) >= 10. A null list counts as
        // empty, and the threshold is a fixed 10, not attachmentLimit.
        val limitReached = (selectedAttachments?.size ?: 0 >= 10)
        if(!limitReached){
            limitReachedState.value = false
        }else{
            limitReachedState.value = true
        }
        return limitReached
    }


    suspend fun isUploadAllowed(): Boolean {
        val result = getSubscriptionsUseCase.get()
        // True only when the call succeeds with intercom enabled and freeTier disabled; any other
        // result gives false.
        val canAdd = when (result) {
            is ResultWrapper.Success -> {
                // The cast throws ClassCastException if the success data is of another type.
                val subscriptionState = result.data as SubscriptionState
                val canAdd = subscriptionState.intercom.isEnabled && !subscriptionState.freeTier.isEnabled
                canAdd
            }
            else -> false
        }
        return canAdd
    }

    fun showMessage(message: String, error: Boolean) {
        // A StateFlow ignores a value equal to its current one, so the same pair set twice in a
        // row reaches collectors once.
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


    // ---- The picker sheet (AttachmentsBottomSheetDialog): limits, picked files and links, upload ----

    /** Limits the sheet is opened with; 0 leaves that kind bounded only by the overall limit. */
    var imagesLimit = 0
    /**
     * Caps non-image files in refreshLimits; 0 leaves them bounded only by the overall limit.
     */
    var documentsLimit = 0
    /**
     * When positive, it replaces MAX_ATTACHMENTS as the overall limit in attachmentLimit.
     */
    var formsAttachmentLimit = 0

    /** The section the uploads are made for ("assignments", "forms_attachments", ...): the source flow. */
    val sectionName = source

    /**
     * Replaced with a new list on each change rather than mutated, so collectors receive every
     * update.
     */
    val linkList = MutableStateFlow<List<Link>>(emptyList())
    val linkStore = LinkStore(linkList)
    val isLoading = MutableStateFlow(false)
    /**
     * tryEmit never suspends: with 4 unread messages buffered it returns false and the message is
     * lost.
     */
    val errorMessages = MutableSharedFlow<String>(extraBufferCapacity = 4)
    val dismissEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * Carries a RemoveAttachmentEvent holding the removed position in the combined list of files
     * then links.
     */
    val removeEvents = MutableSharedFlow<Any>(extraBufferCapacity = 1)
    /** Emitted after the picked files or links changed, so the sheet hands them to its caller. */
    val attachmentsChanged = MutableSharedFlow<Unit>(extraBufferCapacity = 4)
    /** The last upload as the caller is told of it: the file's name and the error text, if it failed. */
    val uploadStatus = MutableStateFlow<Pair<String, String?>?>(null)
    /**
     * Filled by refreshLimits with the current total and limit; it stays empty while strings is
     * unset.
     */
    val limitText = MutableStateFlow("")
    val canAddImages = MutableStateFlow(true)
    val canAddLinks = MutableStateFlow(true)
    private val canAddDocumentsState = MutableStateFlow(true)

    /** Reads picked files (set by the object graph from the application). */
    var contentResolver: ContentResolver? = null
    /** Where a picked file is copied before its bytes are sent. */
    var cacheDir: File? = null
    /** The application's strings (set by the object graph). */
    var strings: ((Int, Array<out Any>) -> String)? = null

    val mapperForUploads: AttachmentMapper get() = mapper

    /** The limit of documents the sheet was opened with (the helpers read it as limit). */
    val limit: Int get() = documentsLimit

    fun canAddDocuments(): StateFlow<Boolean> = canAddDocumentsState

    /** The overall limit: the forms limit when set, else 10 (the sheet's general rule). */
    fun attachmentLimit(): Int = formsAttachmentLimit.takeIf { it.isPositive() } ?: MAX_ATTACHMENTS

    /** How many images may still be picked at once. */
    fun maxImages(): Int {
        // For example, imagesLimit 5, 2 images among 4 files, 1 link and limit 10 give min(3, 5) =
        // 3. With imagesLimit 0 the total alone decides, giving 5. The floor of 0 hides overfull
        // lists.
        val images = attachments.count { isImage(it) }
        val byImages = if (imagesLimit.isPositive()) imagesLimit - images else Int.MAX_VALUE
        val byTotal = attachmentLimit() - attachments.size - linkList.value.size
        return minOf(byImages, byTotal).coerceAtLeast(0)
    }

    /** Takes the attachments the sheet was opened with (or the changed list) and updates the limits. */
    fun updateAttachments(list: ArrayList<Attachment>) {
        // Skipped when given attachments itself, since clearing first would empty both.
        if (list !== attachments) {
            attachments.clear()
            attachments.addAll(list)
        }
        refreshLimits()
    }

    fun updateLinks(list: List<Link>) {
        // Copied, so later changes to the caller's list don't reach linkList.
        linkList.value = ArrayList(list)
        refreshLimits()
    }

    /** A web or Google Drive link typed in a link sheet; kept unless the limit is reached or it is there already. */
    fun addLink(url: String) {
        // Trimmed first, so duplicates are found by the trimmed url.
        val link = Link(url.trim())
        when {
            // The message shows the count of files plus links against the overall limit.
            !canAddLinks.value -> errorMessages.tryEmit(text(R.string.attachments_limit, attachments.size + linkList.value.size, attachmentLimit()))
            linkList.value.any { it.url == link.url } -> errorMessages.tryEmit(text(R.string.file_already_added))
            else -> {
                // Also records the link in selectedAttachments, whose own cap of 10 is checked
                // there.
                addLink(link)
                linkList.value = linkList.value + link
                refreshLimits()
                attachmentsChanged.tryEmit(Unit)
            }
        }
    }

    /**
     * A file picked in the sheet (already checked for type and size): created on the service for
     * the section, its bytes sent to the upload address, then added to the picked files. A file of
     * the same name is not taken twice; past the limits nothing is uploaded.
     */
    fun addAttachment(uri: Uri, fileName: String, size: Long) {
        val mimeType = getMimeType(fileName)
        val isImageFile = DocumentType.determineDocumentType(mimeType) == DocumentType.IMAGE
        // For example, 9 files and 1 link with limit 10 block any file. Below that, an image needs
        // canAddImages and any other type needs canAddDocuments, as set by the last refreshLimits.
        val limitReached = attachments.size + linkList.value.size >= attachmentLimit() ||
            (isImageFile && !canAddImages.value) || (!isImageFile && !canAddDocumentsState.value)
        if (limitReached) {
            errorMessages.tryEmit(text(R.string.attachments_limit, attachments.size + linkList.value.size, attachmentLimit()))
            return
        }
        if (attachments.any { it.fileName == fileName }) {
            errorMessages.tryEmit(text(R.string.file_already_added))
            return
        }
        // Set before launching; the finally block clears it whatever the outcome.
        isLoading.value = true
        pendingUploads += 1
        viewModelScope.launch {
            val failed = text(R.string.uploading_failed_please_try_again)
            try {
                // The copy runs on the IO dispatcher; a missing contentResolver or cacheDir throws
                // here and is reported as a failed upload.
                val local = withContext(Dispatchers.IO) { copyToCache(uri, fileName) }
                // first skips LoadingResult, so the coroutine waits for the service's final
                // answer.
                val created = repository.createAttachment(
                    sectionName.value,
                    CreateAttachmentRequestDTO(name = fileName, mime_type = mimeType),
                ).first { it !is LoadingResult<*> }
                if (created !is SuccessResult<*>) throw IllegalStateException("create failed")
                // The service record takes the picked size and the path of the cached copy.
                val attachment = mapper.mapFrom(created.data).copy(fileSize = size, localPath = local.path)
                val uploaded = repository.uploadFile(attachment.presigned_url, local, mimeType)
                    .first { it !is LoadingResult<*> }
                if (uploaded !is SuccessResult<*>) throw IllegalStateException("upload failed")
                // This goes through addAttachment(Attachment), which lowers pendingUploads and can
                // still drop the file at maxAttachments or as a duplicate.
                addAttachment(attachment)
                refreshLimits()
                uploadStatus.value = fileName to null
                attachmentsChanged.tryEmit(Unit)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                // Balances the increment above, since addAttachment(Attachment) never ran on this
                // path.
                pendingUploads -= 1
                uploadStatus.value = fileName to failed
                // emit suspends until the buffer has room, unlike the tryEmit calls elsewhere.
                errorMessages.emit(failed)
            } finally {
                isLoading.value = false
            }
        }
    }

    /** Takes a picked file or link out of the list (the caller deletes an upload it no longer uses). */
    fun removeAttachment(position: Int) {
        // Positions index files first, then links. For example, with 3 files and 2 links, position
        // 4 removes link 1. A position past both lists returns with no events.
        if (position in attachments.indices) {
            attachments.removeAt(position)
        } else if (position - attachments.size in linkList.value.indices) {
            linkList.value = linkList.value.filterIndexed { i, _ -> i != position - attachments.size }
        } else {
            return
        }
        refreshLimits()
        removeEvents.tryEmit(RemoveAttachmentEvent(position))
        attachmentsChanged.tryEmit(Unit)
    }

    private fun copyToCache(uri: Uri, fileName: String): File {
        val resolver = checkNotNull(contentResolver) { "no content resolver" }
        // mkdirs creates the attachments subfolder on first use and does nothing if it already
        // exists.
        val dir = File(checkNotNull(cacheDir) { "no cache folder" }, "attachments").apply { mkdirs() }
        // A name that would leave the folder is replaced by AppUtils.sanitizeFileName's result
        // inside it.
        val target = fileIn(dir.path, fileName) ?: File(dir, AppUtils.sanitizeFileName(fileName))
        // openInputStream may return null; checkNotNull turns that into an IllegalStateException
        // naming the uri.
        val stream = checkNotNull(resolver.openInputStream(uri)) { "cannot read $uri" }
        saveStream(stream, target.path)
        return target
    }

    private fun isImage(attachment: Attachment) =
        DocumentType.determineDocumentType(attachment.mime_type) == DocumentType.IMAGE

    private fun refreshLimits() {
        // For example, limit 10 and imagesLimit 3 with 3 images, 2 documents and 1 link give total
        // 6 and room true. canAddImages is false because 3 < 3 fails, and canAddDocuments is true
        // when documentsLimit is 0.
        val images = attachments.count { isImage(it) }
        val documents = attachments.size - images
        val total = attachments.size + linkList.value.size
        val room = total < attachmentLimit()
        canAddImages.value = room && (!imagesLimit.isPositive() || images < imagesLimit)
        canAddDocumentsState.value = room && (!documentsLimit.isPositive() || documents < documentsLimit)
        canAddLinks.value = room
        // Keeps limitReachedState in step with files plus links, at updateLimitReached's fixed
        // threshold of 10.
        updateLimitReached(ArrayList<Any>(attachments + linkList.value))
        limitText.value = text(R.string.attachments_limit, total, attachmentLimit())
        // Input stays enabled only while the total is under attachmentLimit.
        inputState.value = AttachmentsResponse(enabled = room, isAtAttachmentLimit = !room)
    }

    /**
     * Returns an empty string until strings is set, so messages sent earlier are blank.
     */
    private fun text(id: Int, vararg args: Any): String = strings?.invoke(id, args) ?: ""

    fun refresh() = refresh(this)

    companion object{
         const val MAX_ATTACHMENTS = 10
         // Both streams are closed by use, even when the copy throws; an existing file at savePath
         // is overwritten.
         fun saveStream(stream: InputStream, savePath: String) {
            stream.use { input ->
                FileOutputStream(File(savePath)).use { output ->
                    input.copyTo(output)
                }
            }
        }
        fun getMimeType(name: String): String {
            // Takes the text after the last dot, so report.pdf gives pdf. A name without a dot is
            // used whole, and an unknown extension yields application/octet-stream.
            val extension = name.substring(name.lastIndexOf('.') + 1)
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/octet-stream"
        }
        fun refresh(viewModel: AttachmentsViewModel) {
            viewModel.viewModelScope.launch {
            }
        }
    }
}
