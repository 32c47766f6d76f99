package binding

import androidx.viewbinding.ViewBinding

/** A view binding that more than one layout shares; [getRoot] gives the bound layout's root. */
interface RootBinding : ViewBinding
