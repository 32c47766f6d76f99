/*
 * Singleton event for a failed send; equals accepts any instance of the type and hashCode is a
 * constant, keeping the two consistent.
 */
package app.chat.messages;

import app.support.AppEvent;

public final class FailedToSendMessage extends AppEvent {
    public static final FailedToSendMessage INSTANCE = new FailedToSendMessage();

    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof FailedToSendMessage;
    }

    public int hashCode() {
        return -1592503350;
    }

    public String toString() {
        return "FailedToSendMessage";
    }
}
