/*
 * Creates its held value as a TranslationsOnboardingState from the default Locale, passed in three
 * positions, plus the flag true.
 */
package app.auth.login;

import java.util.Locale;

import store.ViewModelHolder;

public final class LocaleProvider extends ViewModelHolder {
    @Override
    public final Object create() {
        Locale locale = Locale.getDefault();
        return new TranslationsOnboardingState(locale,
                Locale.getDefault(),
                locale,
                true);
    }
}
