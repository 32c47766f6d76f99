package usecases

import com.branelor.forms.provider.repository.api.RoomsFormsApi
import com.branelor.forms.ui.models.FormAttributesUI
import com.branelor.forms.ui.models.FormItemUI

/** A page of forms and how many pages there are. */
data class FormsPage(val forms: List<FormItemUI>, val totalPages: Int)

/** Lists the forms of the class chosen in the rooms menu ([classId] reads it). */
class GetFormsUseCase(private val api: () -> RoomsFormsApi, private val classId: () -> String) {

    suspend fun getForms(query: String?, status: String, page: Int, perPage: Int): FormsPage {
        val response = api().getForms(classId(), query, status, page, perPage)
        return FormsPage(
            response.data.map {
                FormItemUI(it.id, FormAttributesUI(it.name, it.description, it.closeDate), it.responseStatus.lowercase(), it.seenAt.orEmpty())
            },
            response.totalPages,
        )
    }
}
