package com.branelor.chat.ui.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a message is about, when it was sent from another feature. */
sealed class AssociationUI : Parcelable {
    abstract val id: String
    abstract val name: String

    /** Sent about an assignment. */
    @Parcelize
    data class AssignmentUI(override val id: String, override val name: String) : AssociationUI()

    /** Sent about a behaviour note. */
    @Parcelize
    data class PbisNoteUI(override val id: String, override val name: String) : AssociationUI()
}
