package app.attachments

import Qk.E_2
import Qk.M_2
import com.branelor.attachments.provider.repository.models.CreateAttachmentRequestDTO
import extensions.orZero
import java.io.File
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
        try {
            // The IDs are sent as the list's toString form, so ["a", "b"] goes out as "[a, b]".
            val response = api.attachToSection(sectionName, attachmentsIds.toString())
            if (response.a.i()) {
                emit(SuccessResult(Any()))
            }
            if (!response.a.i()) {
                emit(
                    FailureResult(
                        response.a.K.orZero(),
                        Any(),
                        response.a.J.orEmpty()
                    )
                )
            }
        } catch (ex: Exception) {
            // Any exception thrown by the call or the checks above becomes a failure result with
            // code 0, so the flow emits it rather than ending with an error.
            emit(FailureResult(0, Any()))
        }

    }

    fun createAttachment(
        sectionName: String,
        createAttachmentRequestDTO: CreateAttachmentRequestDTO
    ): Flow<FeatureFlag<*>> = flow {
        // Loading is emitted before the call starts, so collectors see it first.
        emit(LoadingResult(null))
        emit(safeApiCall { api.createAttachment(sectionName, createAttachmentRequestDTO) })
    }.flowOn(Dispatchers.IO)

    fun uploadFile(
        url: String,
        file: File,
        fileType: String?
    ): Flow<FeatureFlag<*>> = flow {
        emit(LoadingResult(Any()))
        emit(
            safeApiCall {
                // A null fileType leaves the media type null.
                val mediaType = fileType?.let { E_2.b(it) }
                // Request body that streams the file's contents
                val requestBody = M_2(mediaType, file, 0)
                api.uploadPart(url, requestBody)
            })
    }.flowOn(Dispatchers.IO)
}
