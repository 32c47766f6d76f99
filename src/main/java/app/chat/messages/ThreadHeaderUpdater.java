package app.chat.messages;

import assignment.AssignmentItemBinding;
import com.branelor.chat.ui.header.ChatHeaderTextView;
import com.branelor.chat.ui.models.ThreadUI;
import utils.BooleanUtils;

/**
 * Updates the thread header from each ThreadUI value, including a null one.
 */
public final class ThreadHeaderUpdater extends jk.i_2 implements rk.n_2 {
    public Object pendingValue;
    public final AssignmentItemBinding binding;

    public ThreadHeaderUpdater(AssignmentItemBinding binding, hk.d_2 continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final hk.d_2 create(Object value, hk.d_2 continuation) {
        var updater = new ThreadHeaderUpdater(this.binding, continuation);
        updater.pendingValue = value;
        return updater;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((ThreadHeaderUpdater) create((ThreadUI) value, (hk.d_2) continuation)).invokeSuspend(ck.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        android.support.v4.media.session.b_2.w(result);
        ThreadUI thread = (ThreadUI) this.pendingValue;
        ChatHeaderTextView header = (ChatHeaderTextView) this.binding.threadHeader;
        // The header receives the thread even when it is null, before the style is chosen.
        header.setChatThread(thread);
        // A null thread gives isTrue(null) rather than a group flag.
        boolean isGroup = BooleanUtils.isTrue(thread != null ? Boolean.valueOf(thread.isGroupChat()) : null);
        // The group style is used only when isGroup is true; every other case gets the second
        // style.
        header.setTextAppearance(isGroup ? 2132083198 : 2132083206);
        return ck.o_2.a;
    }
}
