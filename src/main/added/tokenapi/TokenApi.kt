package tokenapi

import app.main.data.DeviceDTO
import app.main.data.DeviceRequestDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** Registers a push token as the signed-in user's device (the same call as the main screen's). */
interface TokenApi {
    @POST("api/v1/users/me/devices")
    suspend fun registerDevice(@Body body: DeviceRequestDTO): Response<DeviceDTO>
}
