package app.rooms.classinfo

import app.classinfo.ClassInfoUI
import retrofit2.http.GET
import retrofit2.http.Path

/** The class info of a class: its name, its page (HTML) and its teachers. */
interface ClassInfoApi {
    @GET("api/v1/classes/{classId}/info")
    suspend fun getClassInfo(@Path("classId") classId: String): ClassInfoUI
}
