package app.forms.details

import com.branelor.media.sytalix.details.models.FormV2UI

/** A form to open in the form details screen. */
class FormDetailEvent(val form: FormV2UI)
