package app.branelor.support;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import di.ActivityModuleComponent;

import java.util.Map;

/** The view-model keys of an activity's component, handed on with the builder of the view-model component. */
public final class AppDataBridge {
    public final Object map;
    public final Object useCase;
    /** In its role as an attachment preview's binding: the progress shown until the page has loaded. */
    public android.view.View secondary;

    public AppDataBridge(Object map, Object useCase) {
        this.map = map;
        this.useCase = useCase;
    }

    /**
     * In its role as the chat repository's remote source: the chat service's addresses for a deployment, the chat user
     * and the ward list. The backend serves none of them, so each call fails and the chat keeps its stored settings.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public result.Result<model.ChatUrls> fetchDnsSettings(String deploymentUrl) {
        return (result.Result) new result.Result.Error(result.MissingDataError.INSTANCE);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public result.Result<model.ChatUser> fetchUser(int userId) {
        return (result.Result) new result.Result.Error(result.MissingDataError.INSTANCE);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public result.Result<java.util.List<?>> fetchWardList(String deploymentUrl) {
        return (result.Result) new result.Result.Error(result.MissingDataError.INSTANCE);
    }

    /** The factory of a Hilt screen: keyed view models come from the component, others from the delegate. */
    @SuppressWarnings("unchecked")
    public static ViewModelProvider.Factory factory(Object screen, ViewModelProvider.Factory delegate) {
        AppDataBridge bridge = EntryPoints.get(screen, ActivityModuleComponent.class).getAppDataBridge();
        ViewModelProvider.Factory factory = new HiltViewModelFactory((Map<Class<?>, Boolean>) bridge.map, delegate, (ViewModelComponentBuilder) bridge.useCase);
        return screen instanceof androidx.fragment.app.Fragment
                ? new app.media.ScreenNavigationFactory((androidx.fragment.app.Fragment) screen, factory) : factory;
    }
}
