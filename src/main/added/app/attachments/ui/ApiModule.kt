package app.attachments.ui

/** The module of the main API service. */
class ApiModule
