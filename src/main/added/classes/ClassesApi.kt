package classes

import app.main.data.ClassDTO
import app.main.data.ClassSettingsResponseDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/** The rooms API's classes: one class, and the sections a class enables. */
interface ClassesApi {
    @GET("api/v1/classes/{classId}/settings")
    suspend fun getClassSettings(@Path("classId") classId: String): Response<ClassSettingsResponseDTO>

    @GET("api/v1/classes/{classId}")
    suspend fun fetchClass(@Path("classId") classId: String): Response<ClassDTO>
}
