// Stand-in for a library internal that keeps the application context it was given.
package contexts

import android.content.Context

class ContextHolder(val context: Context?)
