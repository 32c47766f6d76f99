package analytics

import com.amplitude.android.Amplitude

/**
 * The ids the app's analytics and crash reports are tagged with (the school's [clientId] and
 * [schoolId], the app's [appVersion]) and the product-analytics client.
 */
open class Analytics(
    var clientId: Long = 0L,
    var schoolId: Long = 0L,
    val appVersion: String = "",
    val amplitude: Amplitude = Amplitude(),
)
