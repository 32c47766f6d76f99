package app.modules

/** The background work module of the application's object graph. */
class WorkModule
