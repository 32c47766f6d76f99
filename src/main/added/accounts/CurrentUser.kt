package accounts

/** The signed-in user. */
class CurrentUser(val id: String)
