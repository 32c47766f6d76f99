package result

import authmodel.AuthInfo

/** How an auth call ended: [Success] (with the tokens of a sign-in) or [Failure] with its [LoginError]. */
sealed class LoginResult {
    class Success(val info: AuthInfo? = null) : LoginResult()

    class Failure(val error: LoginError) : LoginResult()
}

/** Why an auth call failed. */
sealed class LoginError {
    /** The server refused the username and password (HTTP 401/403). */
    object InvalidCredentials : LoginError()

    /** Any other failure: no answer, a server error, a body that could not be read. */
    object Unknown : LoginError()
}
