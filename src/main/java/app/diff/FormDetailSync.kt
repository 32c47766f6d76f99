/*
 * Syncs the selected section with the current one and, for a FORMS_V2_DETAIL section, fetches the
 * form by id and emits it as a FormDetailEvent. clearCurrentSection runs when the flag is set,
 * except after a failed fetch or a section of another kind.
 */
package app.diff

import extensions.isSuccess
import results.DataResult
import app.forms.details.FormDetailEvent
import school.SectionType as ItemKind
import app.school.Section as SectionItem
import com.branelor.media.sytalix.details.models.FormV2UI

  internal suspend fun FormDetailViewModel.formDetailSync(
    sectionId: SectionItem,
    clearSelectedSectionOnCompletion: Boolean,
  ) {
    val currentSection = getCurrentSectionUseCase.getCurrentSection()
    // A section counts as unchanged only if both id and type match; the same id with a different
    // type still takes the update branch.
    if (currentSection.id != sectionId.id ||
      currentSection.type != sectionId.type
    ) {
      if (sectionId.type != ItemKind.FORMS_V2_DETAIL) {
        setCurrentSection.setCurrentSection(sectionId.id)
      } else {
        val result = getFormV2ByIdUseCase.getFormById(sectionId.id.toString())
        // A failed fetch returns before emitting anything, so the selection is not cleared even
        // when the flag is set.
        if (!result.isSuccess()) {
          return
        }
        // The cast holds because isSuccess has just been checked.
        val form = (result as DataResult.Success).data
        val formDetailEvent = FormDetailEvent(
          FormV2UI(
            form.id,
            form.title,
            form.subtitle,
            form.url,
            form.code,
            form.status
          )
        )
        emitEvent(formDetailEvent)
        if (clearSelectedSectionOnCompletion) {
          clearCurrentSection()
        }
      }
    } else if (clearSelectedSectionOnCompletion) {
      clearCurrentSection()
    }
  }
