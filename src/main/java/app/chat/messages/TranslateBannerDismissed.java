/*
 * Event for a dismissed translate banner; all instances are equal and share the hash of true, the
 * same hash TranslationsEnabled uses.
 */
package app.chat.messages;

import app.support.AppEvent;

public final class TranslateBannerDismissed extends AppEvent {

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TranslateBannerDismissed)) return false;
        return true;
    }

    public int hashCode() {
        return Boolean.hashCode(true);
    }

    public String toString() {
        return "TranslateBannerDismissed(enabled=true)";
    }
}
