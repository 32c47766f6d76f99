/*
 * Retrofit interface for translating a stream post. The suspend function returns a Response, so
 * HTTP error statuses come back to the caller inside the Response rather than being thrown.
 */
package com.branelor.rooms.streams.provider.repository.remote.api

import com.branelor.rooms.streams.provider.repository.remote.api.models.TranslatePostRequestDTO
import com.branelor.rooms.streams.provider.repository.remote.api.models.TranslatedStreamPostResponseDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The stream's post translation: a post ([TranslatePostRequestDTO.streamId]) in another language. */
interface StreamsApi {
    /**
     * The path is relative to the Retrofit base URL, and the request object is sent as the POST
     * body.
     */
    @POST("api/v1/streams/translate")
    suspend fun translatePost(@Body request: TranslatePostRequestDTO): Response<TranslatedStreamPostResponseDTO>
}
