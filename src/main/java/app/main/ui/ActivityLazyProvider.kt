/*
 * Answers a zero-argument call with one value tied to the owner activity, picked by the index
 * fixed at construction. The values are the view-model factory, store and creation extras, a
 * saved-state factory, a fully-drawn report, a FullyDrawnReporter and a back-press dispatcher.
 * Each invoke reads or builds its value anew and keeps nothing.
 */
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
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Indices cycle factory, store, extras. Any unlisted index, including 15 and negatives,
        // falls to else and yields creation extras. For example, index 13 gives the factory.
        return when (index) {
            0 -> owner.defaultViewModelProviderFactory
            1 -> owner.viewModelStore
            2 -> owner.defaultViewModelCreationExtras
            3 -> owner.defaultViewModelProviderFactory
            4 -> owner.viewModelStore
            5 -> owner.defaultViewModelCreationExtras
            // A new factory is built on every call, seeded with the intent's extras, or null when
            // there is no intent or no extras.
            6 -> SavedStateViewModelFactory(owner.application, owner, owner.getIntent()?.getExtras())
            // Reports fully drawn and yields Unit.
            7 -> owner.reportFullyDrawn()

            // The reporter's callback is a provider with index 7, so firing it reports fully drawn
            // on the main executor. This case needs owner to be a FragmentActivity.
            8 -> FullyDrawnReporter(
                androidx.core.content.ContextCompat.getMainExecutor(owner),
                ActivityLazyProvider(owner as FragmentActivity, 7) as () -> Unit
            )

            9 -> {
                val activity = owner as FragmentActivity
                OnBackPressedDispatcher { activity.finishAfterTransition() }
                    .also {
                        // On API 33 and above, the dispatcher is linked to the platform back
                        // dispatcher. Off the main thread this is posted to the main looper; on
                        // it, the link waits for ON_CREATE.
                        if (Build.VERSION.SDK_INT >= 33) {
                            if (Looper.myLooper() != Looper.getMainLooper()) {
                                Handler(Looper.getMainLooper()).post { it.setOnBackInvokedDispatcher(activity.onBackInvokedDispatcher) }
                            } else {
                                activity.lifecycle.addObserver(androidx.lifecycle.LifecycleEventObserver { _, event -> if (event == androidx.lifecycle.Lifecycle.Event.ON_CREATE) it.setOnBackInvokedDispatcher(activity.onBackInvokedDispatcher) })
                            }
                        }
                    }
            }

            10 -> owner.defaultViewModelProviderFactory
            11 -> owner.viewModelStore
            12 -> owner.defaultViewModelCreationExtras
            13 -> owner.defaultViewModelProviderFactory
            14 -> owner.viewModelStore
            else -> owner.defaultViewModelCreationExtras
        }
    }
}
