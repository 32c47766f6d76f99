package app.forms.details

/** The forms V2 call under the name this package's view models use. */
typealias FormV2UseCase = usecase.FormV2UseCase
