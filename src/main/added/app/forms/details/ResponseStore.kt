package app.forms.details

/** The answers of a form held by question position: each position keeps its list of responses. */
class ResponseStore(val map: HashMap<Int, List<Any>>)
