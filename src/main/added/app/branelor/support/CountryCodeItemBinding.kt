package app.branelor.support

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * One binding shape for the list rows made of a root and three children; [kind] says which row
 * it holds, and the named views below pick their slot by it:
 * - [KIND_SCHOOL] (15): a school (name, favourite icon, logo),
 * - [KIND_COUNTRY_CODE] (19): a country code (radio button with the code, flag, country name),
 * - [KIND_FEATURE] (25): a feature (unread badge, icon check box, label).
 */
class CountryCodeItemBinding(
    @JvmField val kind: Int,
    private val rootView: View,
    @JvmField val first: View,
    @JvmField val second: View,
    @JvmField val third: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    /** The school's name. */
    val name: TextView get() = first as TextView

    /** The icon shown on favourite schools. */
    val ivFavOrg: View get() = second

    /** The school's logo. */
    val logo: ImageView get() = third as ImageView

    /** The radio button that shows the country code. */
    val codeButton: View get() = first

    /** The country's flag. */
    val flagImage: View get() = second

    /** The country's name. */
    val nameText: View get() = third

    /** The feature's unread count badge. */
    val tvUnreadCount: View get() = first

    /** The check box that shows the feature's icon and selection. */
    val featureCheckBox: View get() = second

    /** The feature's label. */
    val subscribeSwitchLabel: View get() = third

    companion object {
        const val KIND_SCHOOL = 15
        const val KIND_COUNTRY_CODE = 19
        const val KIND_FEATURE = 25
    }
}
