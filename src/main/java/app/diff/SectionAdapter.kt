/*
 * Binds paged form sections to rows that show an icon and a title, and highlights the section the
 * repository reports as current. onCreateViewHolder inflates the row and packs its root, icon and
 * title into a binding, and onBindViewHolder reads them back as first, second and third. Binding
 * compares each section's id with the current section's id. A match gets a fixed icon and
 * background; any other section gets a named or remotely loaded icon on a transparent background.
 * Remote loads report to SectionIconListener, which pads the icon, so each bind resets that
 * padding first.
 */
package app.diff

import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import common.GetCurrentLocaleUseCase
import forms.sections.FormSection
import icons.IconResolver
import kotlinx.coroutines.runBlocking
import analytics.tasks.AppUtils

class SectionAdapter(val viewModel: FormDetailViewModel) :
    PagingDataAdapter<FormSection, SectionViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        val section = getItem(position)
        if (section != null) {
            val safeBinding = holder.binding
            val sectionIcon = safeBinding.second
            val icon = sectionIcon as AppCompatImageView
            // Padding goes back to zero on every bind because SectionIconListener may have padded
            // this recycled icon by 7 dp after an earlier remote load.
            val padding: Int = AppUtils.dpToPx(0)
            icon.setPadding(padding, padding, padding, padding)
            val adapter = holder.adapter
            // Blocks until the repository returns the current section. The result is cast, so it
            // must be a FormSection.
            val currentSection = runBlocking {
                adapter.viewModel.sectionsRepository.getCurrentSection()
            } as FormSection
            var isCurrentSection = false
            if (section.id == currentSection.id) {
                isCurrentSection = true
            }
            val container = safeBinding.first as ConstraintLayout
            // Cancels any Glide load still pending on this recycled view, so an image requested
            // for an earlier section cannot land on this row.
            Glide.with(container.context).clear(icon)
            if (isCurrentSection) {
                icon.setImageResource(2131231284)
            } else {
                val iconUrl = section.iconUrl
                // A valid URL first shows the forms_v2 icon as a placeholder and then loads the
                // remote image over it. Any other value is treated as an icon name for
                // IconResolver.
                if (URLUtil.isValidUrl(iconUrl)) {
                    icon.setImageResource(IconResolver.fromName("forms_v2").iconRes)
                    val context = container.context
                    Glide.with(context).load(iconUrl).listener(SectionIconListener(safeBinding)).into(icon)
                } else {
                    icon.setImageResource(IconResolver.fromName(iconUrl).iconRes)
                }
            }
            val sectionText = safeBinding.third as TextView
            val title = section.title
            sectionText.text = title
            sectionText.contentDescription = title
            if (isCurrentSection) {
                container.setBackgroundResource(2131230888)
            } else {
                val context = container.context
                container.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        android.R.color.transparent
                    )
                )
            }
            // Each bind installs a new listener that carries this row's section, so a recycled row
            // does not report the section it showed before.
            container.setOnClickListener(ClickDispatcher(2, adapter, section))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(2131558579, parent, false)
        // The icon is looked up before the title, so if both views are missing the exception names
        // the icon's id.
        val sectionIcon = ViewBindings.findChildViewById<View>(view, 2131362592) as AppCompatImageView?
        if (sectionIcon != null) {
            val sectionText = ViewBindings.findChildViewById<View>(view, 2131363444) as TextView?
            if (sectionText != null) {
                val container = view as ConstraintLayout
                return SectionViewHolder(this, GetCurrentLocaleUseCase(container, sectionIcon, sectionText, 2))
            } else {
                val missingId = view.resources.getResourceName(2131363444)
                val notFound = StringBuilder()
                notFound.append("Missing required view with ID: ")
                notFound.append(missingId)
                throw NullPointerException(notFound.toString())
            }
        } else {
            val missingId = view.resources.getResourceName(2131362592)
            val notFound = StringBuilder()
            notFound.append("Missing required view with ID: ")
            notFound.append(missingId)
            throw NullPointerException(notFound.toString())
        }
    }

    companion object {

        /**
         * Shared item comparer that the paging adapter uses to diff successive section lists.
         */
        val DIFF_CALLBACK = ItemCallbackDiff<FormSection>(1)
    }
}
