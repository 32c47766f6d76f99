package app.forms.answers

/**
 * What a file question's row is redrawn with after the attachments sheet reports an upload: the
 * files the question holds ([responses]) and the upload's [status] text.
 */
class ResponsesUpdate(val responses: List<Any>, val status: String)
