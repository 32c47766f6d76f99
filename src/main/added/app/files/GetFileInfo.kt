/*
 * Turns one document request into a result value that callers inspect instead of catching errors.
 */
package app.files

import app.directory.DocumentsApi
import results.FailureResult
import results.SuccessResult

/** Loads a document's details: a [SuccessResult] with the details, else a [FailureResult]. */
class GetFileInfo(private val api: () -> DocumentsApi) {
    suspend fun execute(documentId: String): Any = try {
        val response = api().getDocument(documentId)
        val body = response.body()
        // A successful response with a null body still fails, carrying its HTTP code.
        if (response.isSuccessful && body != null) SuccessResult(body) else FailureResult(response.code(), documentId)
    } catch (e: kotlinx.coroutines.CancellationException) {
        // Cancellation is rethrown; other errors give code 0.
        throw e
    } catch (e: Exception) {
        FailureResult(0, documentId)
    }
}
