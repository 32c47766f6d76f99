package chatstate

/** A message action (such as removing its flag) is done. */
object MessageActionCompleted

sealed class RecipientsEvent {
    /** No more recipients can be picked. */
    object LimitReached : RecipientsEvent()
}
