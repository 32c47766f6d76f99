package materialinternals

import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.behavior.SwipeDismissBehavior

// Stand-ins for Material Components' non-public state that the window-insets and swipe-dismiss
// handlers read and write: the app bar's and collapsing toolbar's last insets, the app bar's top
// inset, and the swipe-dismiss behaviour's swipe direction (reached through reflection).

private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }

var AppBarLayout.N: WindowInsetsCompat?
    get() = field(AppBarLayout::class.java, "lastInsets").get(this) as WindowInsetsCompat?
    set(value) = field(AppBarLayout::class.java, "lastInsets").set(this, value)

val AppBarLayout.topInset: Int
    get() = AppBarLayout::class.java.getDeclaredMethod("getTopInset").apply { isAccessible = true }.invoke(this) as Int

var CollapsingToolbarLayout.k0: WindowInsetsCompat?
    get() = field(CollapsingToolbarLayout::class.java, "lastInsets").get(this) as WindowInsetsCompat?
    set(value) = field(CollapsingToolbarLayout::class.java, "lastInsets").set(this, value)

val SwipeDismissBehavior<*>.L: Int
    get() = field(SwipeDismissBehavior::class.java, "swipeDirection").getInt(this)
