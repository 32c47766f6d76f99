package section

/** The sections menu's current section. */
typealias GetCurrentSectionUseCase = usecases.GetCurrentSectionUseCase
