// Stand-ins for Compose UI's text input internals over the view they serve.
package input

import android.view.View

class InputMethodManagerImpl(val view: View)

class TextInputService(val view: View)
