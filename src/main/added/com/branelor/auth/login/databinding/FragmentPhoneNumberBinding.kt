/*
 * Binds the phone sign-in page's views. bind looks up the phone field and the two buttons under
 * the given root and throws, naming the first missing id. inflate builds the layout and hands its
 * root to bind. The extra properties give other code the field, the TextInputLayout around it and
 * the Next button under other names.
 */
package com.branelor.auth.login.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.branelor.auth.login.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import views.ViewFinder

/** The phone page of the sign-in screen (layout fragment_phone_number). */
class FragmentPhoneNumberBinding(
    private val rootView: LinearLayout,
    @JvmField val phoneNumber: TextInputEditText,
    @JvmField val btLoginWithId: MaterialButton,
    @JvmField val btCountryCode: MaterialButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    /** The phone field, and the text field layout around it that shows its error. */
    val input: View get() = phoneNumber
    /**
     * Computed on every read: walks up from the field's parent until it finds a TextInputLayout.
     * If no ancestor is one, first throws NoSuchElementException.
     */
    val layout: View get() = generateSequence(phoneNumber.parent) { it.parent }.first { it is com.google.android.material.textfield.TextInputLayout } as View
    val errorLayout: com.google.android.material.textfield.TextInputLayout get() = layout as com.google.android.material.textfield.TextInputLayout

    /** The page's Next button (sign in with the number). */
    val nextButton: MaterialButton get() = btLoginWithId

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentPhoneNumberBinding {
            // id always holds the id being looked up, so the thrown message names the first
            // missing view. For example, if bt_login_with_id is absent, the message names it and
            // bt_country_code is never searched.
            var id = R.id.phone_number
            run bind@{
                val phone = ViewFinder.findChildView(id, view) as TextInputEditText? ?: return@bind
                id = R.id.bt_login_with_id
                val login = ViewFinder.findChildView(id, view) as MaterialButton? ?: return@bind
                id = R.id.bt_country_code
                val country = ViewFinder.findChildView(id, view) as MaterialButton? ?: return@bind
                return FragmentPhoneNumberBinding(view as LinearLayout, phone, login, country)
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPhoneNumberBinding {
            // Inflated without attaching, so parent only supplies layout params. The root is added
            // by hand when asked, and a null parent skips that step.
            val root = inflater.inflate(R.layout.fragment_phone_number, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
    }
}
