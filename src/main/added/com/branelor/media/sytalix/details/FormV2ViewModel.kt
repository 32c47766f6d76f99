package com.branelor.media.sytalix.details

/** The form details screen's view model, under the package its screen names. */
typealias FormV2ViewModel = app.forms.details.FormV2ViewModel
