package injection;

/**
 * The fragment component's injector of TranslationsOnboardingDialogFragment (it injects nothing:
 * the sheet takes its callbacks from the screen that shows it). The fragment component
 * (app.core.ModuleComponent) implements it.
 */
public interface TranslationsOnboardingDialogFragmentInjector {
}
