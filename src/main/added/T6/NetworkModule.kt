package T6

/** The module of the shared HTTP stack (clients, interceptors, converters, locks). */
class NetworkModule
