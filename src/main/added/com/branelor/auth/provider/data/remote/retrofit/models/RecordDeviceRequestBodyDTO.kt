package com.branelor.auth.provider.data.remote.retrofit.models

import com.google.gson.annotations.SerializedName

/** This device as the server records it: its push token, platform (1 = Android) and push service. */
class RecordDeviceRequestBodyDTO(
    @SerializedName("device_token") val deviceToken: String,
    @SerializedName("platform") val platform: Int,
    @SerializedName("push_provider") val pushProvider: String,
)
