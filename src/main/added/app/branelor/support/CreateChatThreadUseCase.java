package app.branelor.support;

import androidx.lifecycle.SavedStateHandle;

import app.core.AppDependencies;
import app.core.ViewModelComponent;
import app.core.ViewModelProviders;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Kind-merged provider; kind 13 builds the view-model component of one view model; kind 15 is the
 * binding of an option card (layout/form_check_card.xml: the card and its check box); kind 18 a calendar
 * month page, whose root is its list of days ([getContent]).
 */
public final class CreateChatThreadUseCase implements ViewModelComponentBuilder {
    public final int kind;
    public final AppDependencies appDependencies;
    public final ViewModelComponent viewModelComponent;
    public SavedStateHandle savedStateHandle;
    public ViewModelLifecycle viewModelLifecycle;
    public android.view.View root;
    public android.view.View checkBox;

    /** An option card's binding (kind 15). */
    public CreateChatThreadUseCase(int kind, android.view.View root, android.view.View checkBox) {
        this(kind, (AppDependencies) null, (ViewModelComponent) null);
        this.root = root;
        this.checkBox = checkBox;
    }

    /** A reader of a stored key set from [keyset] ([openStream]). */
    public CreateChatThreadUseCase(java.io.InputStream keyset) {
        this(-1, (AppDependencies) null, (ViewModelComponent) null);
        this.keyset = keyset;
    }

    private java.io.InputStream keyset;

    public java.io.InputStream openStream() {
        return keyset;
    }

    public CreateChatThreadUseCase(int kind, AppDependencies appDependencies, ViewModelComponent viewModelComponent) {
        this.kind = kind;
        this.appDependencies = appDependencies;
        this.viewModelComponent = viewModelComponent;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
        this.savedStateHandle = savedStateHandle;
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        this.viewModelLifecycle = viewModelLifecycle;
        return this;
    }

    @Override
    public dagger.hilt.android.components.ViewModelComponent build() {
        return new ViewModelProviders(appDependencies, viewModelComponent, savedStateHandle);
    }

    /** The month page's list of days (kind 18). */
    public androidx.recyclerview.widget.RecyclerView getContent() {
        return (androidx.recyclerview.widget.RecyclerView) root;
    }

    /** The sections menu's entry [id] becomes the current section (the sections menu's view model). */
    public void setCurrentSection(long id) {
        appDependencies.sectionsMenuRepository().setCurrent(id);
    }
}
