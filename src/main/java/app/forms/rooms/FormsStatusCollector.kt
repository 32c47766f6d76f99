/*
 * Feeds each load state from the forms adapter into a new count update; collectLatest cancels an
 * unfinished update when a newer state arrives.
 */
package app.forms.rooms

import com.branelor.forms.ui.RoomsFormsFragment
import databinding.ClassInfoBinding
import kotlinx.coroutines.flow.collectLatest

internal class FormsStatusCollector(
    private val binding: ClassInfoBinding,
    private val fragment: RoomsFormsFragment
) {
    suspend operator fun invoke() {
        fragment.adapterForms.loadStateFlow.collectLatest { FormCountCollector(binding, fragment).invoke(it) }
    }
}
