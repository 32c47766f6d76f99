package app.forms.details

/** The answers of a form held by question position: each position keeps its list of responses. */
class ResponseStore(val map: HashMap<Int, List<Any>>) {
    /** The same map, under the name the form's reset uses. */
    val values: HashMap<Int, List<Any>> get() = map
}

/** The answers by question position, as a file row's remove button edits them. */
val ResponseStore.answers: HashMap<Int, List<Any>> get() = map
