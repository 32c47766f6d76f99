package navigation

/**
 * A place the app opens: the main screen's areas (media, MediaDestination, or rooms,
 * RoomsDestination), and the screens the app can open on after sign-in (LOGIN is the sign-in
 * screen itself).
 */
abstract class Destination {
    open val name: String
        get() = javaClass.simpleName

    private class Named(override val name: String) : Destination()

    companion object {
        @JvmField
        val LOGIN: Destination = Named("LOGIN")

        @JvmField
        val STREAMS: Destination = Named("STREAMS")

        @JvmField
        val NOTIFICATIONS_CENTER: Destination = Named("NOTIFICATIONS_CENTER")

        val entries: List<Destination> = listOf(LOGIN, STREAMS, NOTIFICATIONS_CENTER)
    }
}
