/*
 * The single Rooms navigation destination. Any RoomsDestination equals any other and hashCode is a
 * fixed constant, so equal instances always hash alike; toString gives "Rooms".
 */
package app.main.ui;

import navigation.Destination;

public final class RoomsDestination extends Destination {
    public static final RoomsDestination INSTANCE = new RoomsDestination();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoomsDestination)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 27133369;
    }

    @Override
    public final String toString() {
        return "Rooms";
    }
}
