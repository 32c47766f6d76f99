package com.branelor.forms.ui.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A room's form as the forms list shows it. [responseStatus] is the user's answer state in lower
 * case ("pending", "completed"); [seenAt] is empty until the user has opened the form.
 */
@Parcelize
data class FormItemUI(
    val id: Long,
    val attributes: FormAttributesUI,
    val responseStatus: String = "",
    val seenAt: String = "",
) : Parcelable

/** What a form says about itself: its name, its description and when it closes (if ever). */
@Parcelize
data class FormAttributesUI(
    val name: String = "",
    val description: String = "",
    val closeDate: String? = null,
) : Parcelable
