/*
 * Holds one submission's text, feedback, version, timestamps and attachments for the UI. Every
 * field defaults to empty, and Parcelize lets it travel in Bundles.
 */
package com.branelor.submit.assignment

import android.os.Parcelable

import androidx.annotation.Keep

import com.branelor.attachments.ui.models.AttachmentUI

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ContentUI(
    val id: String = "",
    val content: String = "",
    val feedback: String = "",
    val version: String = "",
    val createdAt: String = "",
    val turnedAt: String = "",
    val attachments: List<AttachmentUI> = emptyList()
) : Parcelable
