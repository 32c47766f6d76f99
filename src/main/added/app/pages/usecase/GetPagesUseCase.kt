package app.pages.usecase

/** The pages use case that the pages view model is given; it calls none of its members. */
class GetPagesUseCase
