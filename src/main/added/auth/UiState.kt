package auth

/** The signed-in account as the login flow reads it. */
typealias UiState = AuthUser
