package attachmentsdata

import assignmentsdata.AssignmentsApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The files a user uploaded for a context ("assignments", ...) before using them. */
class AttachmentsRepository(private val api: () -> AssignmentsApi) {

    /**
     * Deletes the uploads [ids] of [context], one request each; emits the ids the service deleted
     * once all were asked. Ids that fail are left in place.
     */
    fun deleteAttachments(context: String, ids: List<String>): Flow<List<String>> = flow {
        val deleted = ids.filter { id ->
            try {
                api().deleteAttachment(context, id).isSuccessful
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                false
            }
        }
        emit(deleted)
    }
}
