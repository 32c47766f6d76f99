/*
 * Converts chat data between domain, provider and UI models in both directions. Threads and
 * participants become UI models, attachments move between three attachment shapes, and a UI
 * message is rebuilt into a provider Message. Participant types are strings on the domain side and
 * role string resource ids on the UI side. toParticipantTypeResId maps strings to ids, and
 * toMessage maps ids back to strings.
 */
package app.chat.messages

import app.chat.domain.ChatThread
import app.chat.domain.Participant
import app.chat.domain.Translation
import app.chat.ui.ParticipantUI
import app.chat.util.ChatThreadFormatter
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.provider.domain.models.FlagDetails
import com.branelor.chat.provider.domain.models.Message
import com.branelor.chat.provider.domain.models.MessageAttachment
import com.branelor.chat.provider.domain.models.Reporter
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.chat.ui.models.ThreadUI

/**
 * Each participant's type string becomes a role resource id. ChatThreadFormatter picks the display
 * name resource from the thread type.
 */
fun toThreadUI(chatThread: ChatThread): ThreadUI =
  ThreadUI(
    id = chatThread.id,
    participants = chatThread.participants.map { participant ->
      ParticipantUI(
        id = participant.id,
        typeRes = participant.participantType.toParticipantTypeResId(),
        firstName = participant.firstName,
        lastName = participant.lastName,
        avatarUrl = participant.avatarUrl,
        lastReadAt = participant.lastReadAt,
      )
    },
    displayName = ChatThreadFormatter.displayNameRes(chatThread.type),
    firstName = chatThread.firstName,
    lastMessageAt = chatThread.lastMessageAt,
    lastMessage = chatThread.lastMessage,
    hasPendingMessages = chatThread.hasPendingMessages,
    unreadCount = chatThread.unreadCount,
    isArchived = chatThread.isArchived,
  )

/**
 * Unlike the participants in toThreadUI, this keeps userId and email and passes wards through. The
 * role uses the same resource mapping.
 */
fun toRecipientUI(participant: Participant) =
  RecipientUI(
    userId = participant.userId,
    firstName = participant.firstName,
    lastName = participant.lastName,
    avatarUrl = participant.avatarUrl,
    email = participant.email,
    role = participant.participantType.toParticipantTypeResId(),
    wards = participant.wards,
  )

/**
 * createdAt comes from the caller rather than from the attachment itself.
 */
fun MessageAttachment.toAttachmentUIAt(createdAt: String): AttachmentUI =
  AttachmentUI(
    id = id,
    fileName = fileName,
    url = url,
    mimeType = mimeType,
    createdAt = createdAt,
    isFlagged = isFlagged,
    thumbnailUrl = thumbnail,
    altText = altText,
  )

/**
 * The snake_case provider fields public_url and mime_type map onto the UI's url and mimeType.
 */
fun Attachment.toAttachmentUI(): AttachmentUI =
  AttachmentUI(
    id = id,
    fileName = fileName,
    url = public_url,
    mimeType = mime_type,
    isFlagged = isFlagged,
    thumbnailUrl = thumbnail,
  )

fun AttachmentUI.toAttachment(): Attachment =
  Attachment(
    id = id,
    fileName = fileName,
    localPath = url,
    public_url = url,
    mime_type = mimeType,
    isFlagged = isFlagged,
  )

fun AttachmentUI.toMessageAttachment(): MessageAttachment =
  MessageAttachment(
    id = id,
    fileName = fileName,
    fileType = fileName,
    mimeType = mimeType,
    url = url,
    isFlagged = isFlagged,
  )

/**
 * Rebuilds every nested object from the UI fields. Flag status and resolution type are stored by
 * their name strings. A FlagDetails and a Translation are always constructed, whatever the message
 * holds.
 */
fun MessageUI.toMessage(): Message =
  Message(
    id = id,
    deliveryId = deliveryId,
    chatThreadId = chatThreadId,
    createdAt = createdAt,
    createdBy = Participant(
      userId = createdBy.userId,
      firstName = createdBy.firstName,
      lastName = createdBy.lastName,
      avatarUrl = createdBy.avatarUrl,
      email = createdBy.email,
      participantType = when (createdBy.role) {
        // This reverses toParticipantTypeResId. Any id other than role_staff or role_guardian
        // becomes PARTICIPANT_TYPE_STUDENT. For example, "staff" maps to role_staff and then to
        // "PARTICIPANT_TYPE_STAFF", so the short form does not survive a round trip.
        R.string.role_staff -> "PARTICIPANT_TYPE_STAFF"
        R.string.role_guardian -> "PARTICIPANT_TYPE_GUARDIAN"
        else -> "PARTICIPANT_TYPE_STUDENT"
      },
      wards = createdBy.wards,
    ),
    messageAttachments = messageAttachments.map { it.toMessageAttachment() },
    content = content,
    status = status,
    isFlagged = isFlagged,
    flagDetails = FlagDetails(
      reportedBy = Reporter(
        id = flagDetails.reportedBy.id,
        firstName = flagDetails.reportedBy.firstName,
        friendlyId = flagDetails.reportedBy.friendlyId,
        lastName = flagDetails.reportedBy.lastName,
        userId = flagDetails.reportedBy.userId,
      ),
      status = flagDetails.status.name,
      messageFlagId = flagDetails.messageFlagId,
      resolvedAt = flagDetails.resolvedAt,
      resolutionType = flagDetails.resolutionType.name,
    ),
    translation = Translation(
      content = contentTranslation,
      language = translationLanguage,
    ),
  )

/**
 * Matching is exact and case-sensitive. PARTICIPANT_TYPE_STAFF and "staff" both give role_staff,
 * PARTICIPANT_TYPE_GUARDIAN gives role_guardian, and every other string gives role_student.
 */
fun String.toParticipantTypeResId(): Int {
  return when (this) {
    "PARTICIPANT_TYPE_STAFF",
    "staff" -> R.string.role_staff

    "PARTICIPANT_TYPE_GUARDIAN" -> R.string.role_guardian

    else -> R.string.role_student
  }
}
