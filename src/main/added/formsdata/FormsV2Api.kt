package formsdata

import com.google.gson.annotations.SerializedName
import app.forms.details.EmailOtpValidation
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The Forms V2 service (base URL "forms_url", else "api_url"). */
interface FormsV2Api {
    /** The active forms whose title holds [search], page [page] of [perPage]. */
    @GET("api/v2/forms")
    suspend fun getForms(
        @Query("search") search: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): FormsV2Response

    /** A form with its questions. */
    @GET("api/v2/forms/{formId}")
    suspend fun getForm(@Path("formId") formId: String): FormV2DetailsDTO

    /** Sends the answers; 422 names the required questions left unanswered. */
    @POST("api/v2/forms/{formId}/responses")
    suspend fun submit(@Path("formId") formId: String, @Body answers: FormV2AnswersDTO): Response<Unit>

    /** Sends a code to [email] for signing the form; the code is checked by [checkEmailCode]. */
    @POST("api/v2/forms/{formId}/email_verifications")
    suspend fun sendEmailCode(@Path("formId") formId: String, @Body email: EmailCodeRequest): Response<Unit>

    /** Whether [code] is the last one sent for the form. */
    @POST("api/v2/forms/{formId}/email_verifications/check")
    suspend fun checkEmailCode(@Path("formId") formId: String, @Body code: EmailCodeRequest): EmailOtpValidation
}

class EmailCodeRequest(val email: String? = null, val code: String? = null)

class FormV2DetailsDTO(val id: String, val title: String, val description: String?, val questions: List<FormV2QuestionDTO>)

/**
 * A question: [type] "text", "phone", "email", "e_signature", "file_upload", "section", "date", "time",
 * "datetime", "single_choice", "multiple_choice" (drop-downs), "single_select", "multi_select" (cards)
 * or "scale" (from [min] to [max]).
 */
class FormV2QuestionDTO(
    val id: String, val type: String, val title: String, val required: Boolean,
    val description: String? = null, val options: List<FormV2OptionDTO>? = null, val min: Int? = null, val max: Int? = null,
    @SerializedName("min_label") val minLabel: String? = null, @SerializedName("max_label") val maxLabel: String? = null,
    /** The answer's length limit (a text, e-mail or phone question); none when absent. */
    @SerializedName("max_length") val maxLength: Int? = null,
)

/** An option of a choice question. */
class FormV2OptionDTO(val id: String, val label: String)

class FormV2AnswersDTO(val answers: List<FormV2AnswerDTO>)

class FormV2AnswerDTO(
    @SerializedName("question_id") val questionId: String,
    val text: String? = null,
    @SerializedName("file_id") val fileId: String? = null,
)

/** One page of forms and the number of pages there are. */
class FormsV2Response(
    val forms: List<FormV2DTO>,
    @SerializedName("total_pages") val totalPages: Int,
)

class FormV2DTO(
    val id: String,
    val title: String,
    val description: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("updated_at") val updatedAt: String,
    val status: String,
    val slug: String? = null,
)
