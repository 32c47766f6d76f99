package T6

/** The module of the auth service (its URL, Retrofit and API interfaces). */
class AuthApiModule
