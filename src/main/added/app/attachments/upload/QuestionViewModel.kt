package app.attachments.upload

/** Injector of LoginFragment; app.core.ModuleComponent implements it. */
interface QuestionViewModel
