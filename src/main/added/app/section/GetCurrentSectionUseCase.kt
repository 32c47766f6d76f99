package app.section

/** The pages screen's name for the current section use case. */
typealias GetCurrentSectionUseCase = usecases.GetCurrentSectionUseCase
