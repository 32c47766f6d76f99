package app.input

/** The keyboard and share module of the application's object graph. */
class KeyboardModule
