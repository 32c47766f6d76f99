package navigation

/** The screens the app can open on after sign-in (LOGIN is the sign-in screen itself). */
enum class Destination {
    LOGIN,
    STREAMS,
    NOTIFICATIONS_CENTER,
}
