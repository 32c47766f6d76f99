package codes

/** A code and where it comes from. */
class CodeState(val source: Any?, val code: String)

class CodeSource(val value: String)
