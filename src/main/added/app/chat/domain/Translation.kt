package app.chat.domain

/** A message's [content] translated into [language] (a language code). */
data class Translation(
    val content: String = "",
    val language: String = "",
) {
    val translatedText: String get() = content
    val translationLanguage: String get() = language
}
