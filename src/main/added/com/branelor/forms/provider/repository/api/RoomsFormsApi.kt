package com.branelor.forms.provider.repository.api

import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The forms service of a room: a form's questions and the user's answers to them. */
interface RoomsFormsApi {

    /**
     * One page of class [classId]'s forms whose name holds [search] (all when null), with the
     * user's answer state: [status] "all", "pending" or "completed".
     */
    @GET("api/v1/rooms/classes/{classId}/forms")
    suspend fun getForms(
        @Path("classId") classId: String,
        @Query("search") search: String?,
        @Query("status") status: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): FormsResponse

    /** The questions of form [formId], in the order they are asked. */
    @GET("api/v1/rooms/forms/{formId}/questions")
    suspend fun getQuestions(@Path("formId") formId: Long): QuestionsResponse

    /** Sends the user's answers to form [formId]; the form then counts as completed. */
    @POST("api/v1/rooms/forms/{formId}/responses")
    suspend fun submitResponse(@Path("formId") formId: Long, @Body body: FormResponseBody): FormResponseResult
}

data class QuestionsResponse(
    @SerializedName("data") val data: List<QuestionDTO> = emptyList(),
)

/**
 * A question as the service sends it. [type] is one of short_answer, long_answer, single_choice,
 * multiple_choice, date_time, email, phone_number, scale, signature.
 */
data class QuestionDTO(
    @SerializedName("id") val id: String = "",
    @SerializedName("text") val text: String = "",
    @SerializedName("type") val type: String = "short_answer",
    @SerializedName("required") val required: Boolean = false,
    @SerializedName("description") val description: String? = null,
    @SerializedName("max_length") val maxLength: Int? = null,
    @SerializedName("options") val options: List<OptionDTO>? = null,
    @SerializedName("scale_max") val scaleMax: Float? = null,
    @SerializedName("start_label") val startLabel: String? = null,
    @SerializedName("end_label") val endLabel: String? = null,
    @SerializedName("dropdown") val dropdown: Boolean = false,
)

data class OptionDTO(
    @SerializedName("id") val id: String = "",
    @SerializedName("text") val text: String = "",
)

data class FormResponseBody(
    @SerializedName("answers") val answers: List<AnswerDTO>,
)

/** One answer: typed [text], one picked option, several picked options, or a signature time. */
data class AnswerDTO(
    @SerializedName("question_id") val questionId: String,
    @SerializedName("text") val text: String? = null,
    @SerializedName("option_id") val optionId: String? = null,
    @SerializedName("option_ids") val optionIds: List<String>? = null,
    @SerializedName("signed_at") val signedAt: String? = null,
)

data class FormResponseResult(
    @SerializedName("id") val id: String? = null,
    @SerializedName("status") val status: String? = null,
)

data class FormsResponse(
    @SerializedName("data") val data: List<FormDTO> = emptyList(),
    @SerializedName("total_pages") val totalPages: Int = 1,
)

/** A form as the list shows it, with the user's answer state and when the user first opened it. */
data class FormDTO(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("close_date") val closeDate: String? = null,
    @SerializedName("response_status") val responseStatus: String = "",
    @SerializedName("seen_at") val seenAt: String? = null,
)
