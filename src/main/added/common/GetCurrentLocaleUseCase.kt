package common

import android.view.View

/**
 * The views of a sections menu row ([kind] 2): the row, its icon and its title; or, built over
 * the app's language ([KIND_LOCALE]), the use case that gives the language the notifications list
 * is asked for in.
 */
class GetCurrentLocaleUseCase private constructor(
    private val views: List<View>,
    @JvmField val kind: Int,
    private val locale: app.language.GetCurrentLocaleUseCase?,
) {
    constructor(first: View, second: View, third: View, kind: Int) : this(listOf(first, second, third), kind, null)

    constructor(locale: app.language.GetCurrentLocaleUseCase) : this(emptyList(), KIND_LOCALE, locale)

    val first: View get() = views[0]
    val second: View get() = views[1]
    val third: View get() = views[2]

    /** The app's language. */
    suspend operator fun invoke(): app.language.Locale = locale!!()

    companion object {
        const val KIND_LOCALE = 3
    }
}
