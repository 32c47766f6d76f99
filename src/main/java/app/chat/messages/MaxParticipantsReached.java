/*
 * Singleton event that the participant limit was reached; every instance is equal, and the fixed
 * hashCode keeps hashing consistent with equals.
 */
package app.chat.messages;

import app.support.AppEvent;

public final class MaxParticipantsReached extends AppEvent {
    public static final MaxParticipantsReached INSTANCE = new MaxParticipantsReached();

    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof MaxParticipantsReached;
    }

    public int hashCode() {
        return -1827667607;
    }

    public String toString() {
        return "MaxChatThreadParticipantsReached";
    }
}
