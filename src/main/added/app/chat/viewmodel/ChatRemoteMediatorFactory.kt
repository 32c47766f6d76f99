package app.chat.viewmodel

/** The info screen's attachments come from the same source factory as the attachments list. */
typealias ChatRemoteMediatorFactory = datasource.ThreadAttachmentDataSourceFactory
