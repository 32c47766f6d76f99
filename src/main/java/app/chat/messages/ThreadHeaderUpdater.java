/*
 * Updates the thread header from each ThreadUI emission: the header first receives the thread,
 * then a text style chosen by whether the thread is a group chat. create makes a copy per emission
 * bound to the same binding, and invoke runs it at once.
 */
package app.chat.messages;

import assignment.AssignmentItemBinding;
import com.branelor.chat.ui.header.ChatHeaderTextView;
import com.branelor.chat.ui.models.ThreadUI;
import utils.BooleanUtils;

public final class ThreadHeaderUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set by create to the emitted ThreadUI, which may be null.
     */
    public Object pendingValue;
    public final AssignmentItemBinding binding;

    public ThreadHeaderUpdater(AssignmentItemBinding binding, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        var updater = new ThreadHeaderUpdater(this.binding, continuation);
        updater.pendingValue = value;
        return updater;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((ThreadHeaderUpdater) create((ThreadUI) value, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        ThreadUI thread = (ThreadUI) this.pendingValue;
        ChatHeaderTextView header = (ChatHeaderTextView) this.binding.threadHeader;
        header.setChatThread(thread);
        // A null thread counts as not a group, so it gets the same style as any non-group thread.
        boolean isGroup = BooleanUtils.isTrue(thread != null ? Boolean.valueOf(thread.isGroupChat()) : null);
        // One of two style resources, picked by isGroup and applied only after setChatThread.
        header.setTextAppearance(isGroup ? 2132083198 : 2132083206);
        return kotlin.Unit.INSTANCE;
    }
}
