/*
 * Each function returns a cold flow that calls the attachment API only when collected and emits
 * feature-flag results. Creation and upload first emit a loading result and run on the IO
 * dispatcher. Attaching to a section emits only its final result, on the collector's context.
 */
package app.attachments

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import com.branelor.attachments.provider.repository.models.CreateAttachmentRequestDTO
import extensions.orZero
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import network.safeApiCall
import results.FailureResult
import results.FeatureFlag
import results.LoadingResult
import results.SuccessResult

class AttachmentRepository(
    private val api: AttachmentsApi
) {

    fun attachToSection(
        sectionName: String,
        attachmentsIds: List<String>
    ): Flow<FeatureFlag<*>> = flow {
        attachmentsIds.isEmpty()
        val response = try {
            // The ids are sent as one string built by the list's toString, so ids a and b become
            // "[a, b]".
            api.attachToSection(sectionName, attachmentsIds.toString())
        } catch (ex: Exception) {
            // Rethrowing cancellation lets the collecting coroutine stop normally instead of
            // reporting it as a failure.
            if (ex is CancellationException) throw ex
            // Any exception thrown by the call, other than cancellation, becomes a failure result with
            // code 0, so the flow emits it rather than ending with an error.
            emit(FailureResult(0, Any(), ex.message.orEmpty()))
            return@flow
        }
        // Exactly one of these two branches emits, chosen by the raw HTTP status; a 404 yields a
        // failure with code 404 and the response's status message.
        if (response.raw().isSuccessful) {
            emit(SuccessResult(Any()))
        }
        if (!response.raw().isSuccessful) {
            emit(
                FailureResult(
                    response.raw().code.orZero(),
                    Any(),
                    response.raw().message.orEmpty()
                )
            )
        }

    }

    fun createAttachment(
        sectionName: String,
        createAttachmentRequestDTO: CreateAttachmentRequestDTO
    ): Flow<FeatureFlag<*>> = flow {
        emit(LoadingResult(null))
        // The converted call result is the second and last value emitted.
        emit(safeApiCall { api.createAttachment(sectionName, createAttachmentRequestDTO) }.asFeatureFlag())
    }.flowOn(Dispatchers.IO)

    fun uploadFile(
        url: String,
        file: File,
        fileType: String?
    ): Flow<FeatureFlag<*>> = flow {
        emit(LoadingResult(Any()))
        emit(
            safeApiCall {
                // A null file type leaves the body without a media type.
                val mediaType = fileType?.let { it.toMediaType() }
                // Request body that streams the file's contents
                val requestBody = file.asRequestBody(mediaType)
                api.uploadPart(url, requestBody)
            }.asFeatureFlag())
    }.flowOn(Dispatchers.IO)

    /** Deletes the uploaded files [attachmentIds] of [sectionName]: one result each. */
    fun deleteAttachments(sectionName: String, attachmentIds: List<String>): Flow<FeatureFlag<*>> = flow {
        // Deletions run one after another in list order, each emitting its own result; an empty
        // list emits nothing.
        attachmentIds.forEach { id -> emit(safeApiCall { api.deleteAttachment(sectionName, id) }.asFeatureFlag()) }
    }.flowOn(Dispatchers.IO)
}
