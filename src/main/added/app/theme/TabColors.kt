package app.theme

import androidx.compose.ui.graphics.Color

/** Text colour of the selected tab. */
val SelectedTabColor = Color(0xFF1565C0)

/** Text colour of the other tabs. */
val UnselectedTabColor = Color(0xFF616161)
