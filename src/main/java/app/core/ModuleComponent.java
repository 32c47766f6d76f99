/*
 * Serves as the per-fragment component that FragmentComponent's builder creates, holding the
 * shared AppDependencies and a link to that parent. Its getAppDataBridge forwards to the parent,
 * so a fragment gets the same class-name map and use case setup as its activity.
 */
package app.core;

/**
 * FragmentComponent's builder returns this class as Hilt's FragmentComponent; the other listed
 * interfaces let the same instance be used under each of those types.
 */
public final class ModuleComponent implements app.attachments.upload.ScreenInjector, app.attachments.upload.QuestionViewModel, app.attachments.upload.EmailCodeCoroutine, app.attachments.upload.PageInjector,
        app.auth.login.ScreenInjector, app.auth.login.PageInjector, app.auth.login.DialogInjector, app.auth.login.SheetInjector, app.auth.login.ThreadType, app.auth.login.TabInjector,
        auth.login.countries.ScreenInjector, auth.login.countries.PageInjector, app.chat.messages.ScreenInjector, app.chat.messages.PageInjector, app.chat.messages.ChatNavigationEvent, app.chat.messages.DialogInjector,
        app.chat.messages.ChatUiEvent, app.chat.attachments.EventsViewModel, app.chat.threaddetails.ScreenInjector, app.chat.viewmodel.ScreenInjector, app.velvorio.ScreenInjector, B6.ScreenInjector,
        app.webbrowser.ScreenInjector, app.forms.rooms.ScreenInjector, app.forms.rooms.PageInjector, app.forms.rooms.DialogInjector, questionnaire.ui.ClearCookiesCallback,
        t7.ScreenInjector, S7.DocumentNameHolder, S7.SectionHolder, S7.NewsViewModel, S7.DocumentsScreen,
        app.athletics.ScreenInjector, app.feed.ui.ScreenInjector, app.dining.menu.ScreenInjector, F8.ScreenInjector, O8.ScreenInjector, R8.ScreenInjector,
        R8.PageInjector, sytalix.list.ScreenInjector, home.ScreenInjector, app.livefeed.ScreenInjector, A9.ScreenInjector, J9.ScreenInjector,
        T9.ScreenInjector, app.schools.ui.ScreenInjector, app.media.pages.ScreenInjector, app.media.settings.ScreenInjector, app.media.settings.PageInjector, app.media.settings.DialogInjector,
        app.media.settings.SheetInjector, app.media.settings.TabInjector, app.media.settings.PanelInjector, Ia.ScreenInjector, Ka.ScreenInjector, Na.ScreenInjector,
        Na.PageInjector, Pa.ScreenInjector, Ra.ScreenInjector, Ra.PageInjector, Ua.ScreenInjector, Ua.PageInjector,
        Ua.ResponseStore, Ua.OtpSubmitCoroutine, app.rooms.classinfo.ScreenInjector, Tb.ScreenInjector, Vb.ScreenInjector,
        app.submit.assignment.ScreenInjector, app.submit.assignment.PageInjector, app.submit.assignment.DialogInjector, app.submit.assignment.RequestAuthCoroutine, injection.TranslationsOnboardingDialogFragmentInjector, dagger.hilt.android.components.FragmentComponent, di.ActivityModuleComponent, dagger.hilt.internal.GeneratedComponent {

    // The same AppDependencies instance the parent holds, passed through unchanged by the parent's
    // builder.
    public final AppDependencies appDependencies;

    // Parent activity-level component; getAppDataBridge depends on it, so it must be non-null for
    // that call to work.
    public final FragmentComponent fragmentComponent;

    public ModuleComponent(AppDependencies appDependencies, FragmentComponent fragmentComponent) {
        this.appDependencies = appDependencies;
        this.fragmentComponent = fragmentComponent;
    }

    // A fragment's view models are made by the factory of its activity's component.
    @Override
    public final app.branelor.support.AppDataBridge getAppDataBridge() {
        // Each call makes the parent build a new map, use case and bridge, so repeated calls
        // return distinct objects.
        return fragmentComponent.getAppDataBridge();
    }
}
