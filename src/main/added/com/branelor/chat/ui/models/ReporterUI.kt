package com.branelor.chat.ui.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Who reported a flagged message. */
@Parcelize
data class ReporterUI(
    val firstName: String = "",
    val friendlyId: String = "",
    val id: String = "",
    val lastName: String = "",
    val userId: String = "",
) : Parcelable
