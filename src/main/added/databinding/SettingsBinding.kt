/*
 * Binds the settings layout: inflate builds the view tree and bind looks up its eighteen required
 * views below the ConstraintLayout root, stopping at the first absent one with a
 * NullPointerException that names it. The notifications row is not among them: it is found again
 * on each read of tvNotifications instead.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView

/** Settings screen: the signed-in user, language, my organizations, the default school, links and log out. */
class SettingsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val velvoRioUserProfileContainer: ConstraintLayout,
    @JvmField val ivVelvoRioUserProfilePicture: ImageView,
    @JvmField val tvVelvoRioUserName: TextView,
    @JvmField val tvVelvoRioUserEmail: TextView,
    @JvmField val clUser: ConstraintLayout,
    @JvmField val vDivider: View,
    @JvmField val cvMyOrganizations: MaterialCardView,
    @JvmField val organizationsCount: TextView,
    @JvmField val cvDefaultSchool: MaterialCardView,
    @JvmField val defaultSchoolName: TextView,
    @JvmField val logoutButton: MaterialButton,
    @JvmField val settingsToolbar: MaterialToolbar,
    @JvmField val cvLanguage: MaterialCardView,
    @JvmField val languageName: TextView,
    @JvmField val tvTermsOfUse: TextView,
    @JvmField val tvPrivacyPolicy: TextView,
    @JvmField val tvHelpCenter: TextView,
    @JvmField val tvVersion: TextView
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /** The row that opens the notification settings hub. */
    val tvNotifications: TextView get() = rootView.findViewById(R.id.tvNotifications)

    companion object {
        // JvmStatic lets Java callers write SettingsBinding.inflate(...) without going through
        // Companion.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SettingsBinding {
            // With attachToParent false the inflater returns the layout's root rather than the
            // parent, which bind needs to cast; addView then attaches it only when asked and a
            // parent exists.
            val view = inflater.inflate(R.layout.settings, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): SettingsBinding {
            // Each lookup is cast to the parameter type it is passed to, so a view of another
            // class fails here with ClassCastException rather than later.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments are positional and evaluated top to bottom: the ids must follow the
            // constructor's parameter order, and the first absent one in this order is the one
            // reported.
            return SettingsBinding(
                view as ConstraintLayout,
                find(R.id.velvoRioUserProfileContainer),
                find(R.id.ivVelvoRioUserProfilePicture),
                find(R.id.tvVelvoRioUserName),
                find(R.id.tvVelvoRioUserEmail),
                find(R.id.clUser),
                find(R.id.vDivider),
                find(R.id.cvMyOrganizations),
                find(R.id.organizationsCount),
                find(R.id.cvDefaultSchool),
                find(R.id.defaultSchoolName),
                find(R.id.logoutButton),
                find(R.id.settingsToolbar),
                find(R.id.cvLanguage),
                find(R.id.languageName),
                find(R.id.tvTermsOfUse),
                find(R.id.tvPrivacyPolicy),
                find(R.id.tvHelpCenter),
                find(R.id.tvVersion)
            )
        }
    }
}
