package app.chat.messages

/** What the report screen hears about its report (ReportMessageObserver). */
interface ThreadEvent

/** An event that carries what the next screen is opened with. */
abstract class NavArgsBase : ThreadEvent

/** The report could not be sent. */
object ErrorEvent : ThreadEvent

/** Why a message is reported; the name is what the chat service takes. */
enum class ReportReasonType {
    REASON_TYPE_ILLEGAL,
    REASON_TYPE_INAPPROPRIATE,
    REASON_TYPE_BULLYING,
    REASON_TYPE_OTHER,
}
