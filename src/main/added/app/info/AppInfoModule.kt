package app.info

/** The app information module of the application's object graph. */
class AppInfoModule
