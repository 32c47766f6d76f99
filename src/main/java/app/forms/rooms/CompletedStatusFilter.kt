/*
 * Keeps items whose responseStatus equals "completed" exactly. "COMPLETED" or any other casing
 * fails the comparison.
 */
package app.forms.rooms

import com.branelor.forms.ui.models.FormItemUI
import java.util.Locale

class CompletedStatusFilter : suspend (FormItemUI) -> Boolean {
    override suspend operator fun invoke(item: FormItemUI): Boolean {
        return item.responseStatus == "COMPLETED"
            .lowercase(Locale.ROOT)
    }
}
