package databinding

import android.view.View

/** The code verification screen: the code's fields, the status icon and the confirm button. */
class VerificationBinding(val rootView: View, val otpInput: View, val statusIcon: View, val confirmButton: View)

/** A screen's one button. */
class ContainerBinding(val container: View)
