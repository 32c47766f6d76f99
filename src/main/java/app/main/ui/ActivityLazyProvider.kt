package app.main.ui

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.FullyDrawnReporter
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateViewModelFactory

/**
 * Lazily produced values for [owner]; [index] selects which one.
 */
class ActivityLazyProvider(
    private val owner: ComponentActivity,
    private val index: Int
) : Function0<Any?> {
    /**
     * Indexes 0–5 and 10–14 cycle through o, s and p. Any other index, including a negative one,
     * falls to p().
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (index) {
            0 -> owner.o()
            1 -> owner.s()
            2 -> owner.p()
            3 -> owner.o()
            4 -> owner.s()
            5 -> owner.p()
            // The extras may be null.
            6 -> SavedStateViewModelFactory(owner.application, owner, owner.getIntent()?.getExtras())
            7 -> owner.reportFullyDrawn()

            8 -> FullyDrawnReporter(
                owner.M,
                ActivityLazyProvider(owner as FragmentActivity, 7) as () -> Unit
            )

            9 -> {
                val activity = owner as FragmentActivity
                OnBackPressedDispatcher(e.d_2(activity, 1))
                    .also {
                        // Below API 33 the dispatcher is returned unwired. From API 33, wiring is
                        // posted to the main looper off the main thread and runs directly on it.
                        if (Build.VERSION.SDK_INT >= 33) {
                            if (Looper.myLooper() != Looper.getMainLooper()) {
                                Handler(Looper.getMainLooper()).post(A0.I_2(26, activity, it))
                            } else {
                                activity.H.a(Y1.z_2(1, it, activity))
                            }
                        }
                    }
            }

            10 -> owner.o()
            11 -> owner.s()
            12 -> owner.p()
            13 -> owner.o()
            14 -> owner.s()
            else -> owner.p()
        }
    }
}
