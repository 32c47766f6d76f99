/*
 * The single Media navigation destination. Any MediaDestination equals any other and hashCode is a
 * fixed constant, so equal instances always hash alike; toString gives "Media".
 */
package app.main.ui;

import navigation.Destination;

public final class MediaDestination extends Destination {
    public static final MediaDestination INSTANCE = new MediaDestination();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaDestination)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 22207141;
    }

    @Override
    public final String toString() {
        return "Media";
    }
}
