package app.time

/** The date and time module of the application's object graph. */
class DateTimeModule
