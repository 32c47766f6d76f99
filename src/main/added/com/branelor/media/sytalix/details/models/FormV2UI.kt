package com.branelor.media.sytalix.details.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A form as the forms list and its details screen show it. [uniqueId] is the code the list uses
 * to refresh the form after it was answered.
 */
@Parcelize
data class FormV2UI(
    val id: String,
    val name: String,
    val description: String?,
    val closeDate: String?,
    val uniqueId: String,
    val status: String,
) : Parcelable
