package app.chat.messages;

import com.branelor.chat.ui.MessagesThreadMembersFragment;
import events.UiEvent;
import handlers.FragmentEventHandler;

/**
 * Passes each UiEvent from the stream to FragmentEventHandler for the thread-members fragment.
 */
public final class MembersCollector extends jk.i_2 implements rk.n_2 {
    public Object pendingValue;
    public final MessagesThreadMembersFragment fragment;

    public MembersCollector(MessagesThreadMembersFragment fragment, hk.d_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final hk.d_2 create(Object value, hk.d_2 continuation) {
        // Each value gets a fresh copy, so no two emissions share one pendingValue.
        var collector = new MembersCollector(this.fragment, continuation);
        collector.pendingValue = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // A value that is not a UiEvent fails here, before the handler runs.
        return ((MembersCollector) create((UiEvent) value, (hk.d_2) continuation)).invokeSuspend(ck.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        android.support.v4.media.session.b_2.w(result);
        UiEvent event = (UiEvent) this.pendingValue;
        FragmentEventHandler.handle(this.fragment, event);
        return ck.o_2.a;
    }
}
