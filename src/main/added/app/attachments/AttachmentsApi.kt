package app.attachments

import com.branelor.attachments.provider.repository.models.CreateAttachmentResponse
import com.branelor.attachments.provider.repository.models.CreateAttachmentRequestDTO
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The attachments service: a file is first created for a section ("assignments", "messages",
 * "forms_attachments", ...), which answers with the address to upload its bytes to; uploaded
 * files are then attached to the section's item or deleted.
 */
interface AttachmentsApi {

    /** Attaches the uploads [attachmentIds] (sent as the list's text form, "[a, b]") to [sectionName]. */
    @POST("api/v1/{section}/attachments/attach")
    suspend fun attachToSection(
        @Path("section") sectionName: String,
        @Query("attachment_ids") attachmentIds: String,
    ): Response<Unit>

    /** Creates an attachment record; the answer carries the upload address (presigned_url). */
    @POST("api/v1/{section}/attachments")
    suspend fun createAttachment(
        @Path("section") sectionName: String,
        @Body request: CreateAttachmentRequestDTO,
    ): Response<CreateAttachmentResponse>

    /** Sends the file's bytes to the upload address the create call gave. */
    @PUT
    suspend fun uploadPart(@Url url: String, @Body body: RequestBody): Response<Unit>

    /** Deletes an upload of [sectionName] that was not used. */
    @DELETE("api/v1/{section}/attachments/{id}")
    suspend fun deleteAttachment(@Path("section") sectionName: String, @Path("id") id: String): Response<Unit>
}
