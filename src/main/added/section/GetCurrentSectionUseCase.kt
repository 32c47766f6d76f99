package section

/** The sections menu's current section as it changes, under the name the athletics view model gives it. */
typealias GetCurrentSectionUseCase = usecases.GetCurrentSectionUseCase
