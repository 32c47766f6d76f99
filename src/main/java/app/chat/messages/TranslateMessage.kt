/*
 * An event that carries a message id. Two instances are equal exactly when their ids match, and
 * the hash follows the id.
 */
package app.chat.messages

class TranslateMessage(val id: String) : BaseEvent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TranslateMessage) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String =
        "TranslateMessage(id=$id)"
}
