package app.media;

import Fk.E_2;

import Ik.B0_2;
import Ik.n0_2;

import Y1.U_2;
import Y1.k0_2;

import ui.UiText;

public final class SearchViewModel extends BaseViewModel {
    public final B0_2 sourceState = n0_2.c(new UiText(null));
    public final B0_2 sourceFlow;


    public final U_2 eventChannel;
    public final U_2 events;
    public final B0_2 selectedState;
    public final B0_2 selectedFlow;
    /**
     * Search starts inactive, and loading and expanded also start false.
     */
    public final B0_2 searchActiveState = n0_2.c(Boolean.FALSE);
    public final B0_2 searchActiveFlow;
    public final B0_2 loadingState;
    public final B0_2 loadingFlow;
    public final B0_2 expandedState;
    public final B0_2 expandedFlow;

    public SearchViewModel() {
        // Each flow field holds the very same object as its state, so a write to the state is seen
        // through the flow at once.
        this.sourceFlow = this.sourceState;
        this.eventChannel = new U_2();
        this.events = this.eventChannel;
        this.selectedState = n0_2.c(null);
        this.selectedFlow = this.selectedState;
        this.searchActiveFlow = this.searchActiveState;
        this.loadingState = n0_2.c(Boolean.FALSE);
        this.loadingFlow = this.loadingState;
        this.expandedState = n0_2.c(Boolean.FALSE);
        this.expandedFlow = this.expandedState;
    }

    public final void emitFocusChange(boolean z) {
        // The boolean is wrapped in UiText, so event consumers receive UiText and not a raw
        // Boolean.
        this.eventChannel.k(new UiText(Boolean.valueOf(z)));
    }

    public final void launchRefresh() {
        E_2.v(k0_2.l(this), null, null, new EnterGroupsCoroutine(this, null), 3);
    }
}
