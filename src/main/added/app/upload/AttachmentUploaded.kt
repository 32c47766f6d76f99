package app.upload

/** An attachment's file has reached the server. */
object AttachmentUploaded
