package common

import android.view.View

/** The views of a sections menu row ([kind] 2): the row, its icon and its title. */
class GetCurrentLocaleUseCase(
    @JvmField val first: View,
    @JvmField val second: View,
    @JvmField val third: View,
    @JvmField val kind: Int,
)
