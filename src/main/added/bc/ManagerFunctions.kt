package bc

/** What a module's configure step may set up; the app's modules set up nothing. */
class ManagerFunctions
