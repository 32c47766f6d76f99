package navigation

/** Which of the main screen's two areas is shown: media (MediaDestination) or rooms (RoomsDestination). */
abstract class Destination
