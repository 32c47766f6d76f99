package fonts

/** A generic font family, known by its platform name (such as "sans-serif"). */
class NewsViewModel(val name: String)
