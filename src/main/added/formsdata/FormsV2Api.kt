package formsdata

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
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
}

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
)
