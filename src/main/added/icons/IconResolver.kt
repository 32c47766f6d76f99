package icons

import com.branelor.app.R

/** The menu icon of a section by its icon name; unknown names get the plain section icon. */
enum class IconResolver(val iconRes: Int) {
    FORMS_V2(R.drawable.ic_section_form),
    SECTION(R.drawable.ic_section);

    companion object {
        @JvmStatic
        fun fromName(name: String?): IconResolver = if (name == "forms_v2" || name == "forms") FORMS_V2 else SECTION
    }
}
