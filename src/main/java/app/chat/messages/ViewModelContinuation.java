/*
 * Resume point for outerViewModel.createMessagesPagingFlow: invokeSuspend records the result, sets
 * label's sign bit and calls that method again with this continuation, returning its value.
 */
package app.chat.messages;

import repository2.ChatMessagesRepository;
import settings.ChatSettings;

public final class ViewModelContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public final ChatViewModel outerViewModel;

    public Object result;
    public long timestamp;
    public String threadId;
    public ChatMessagesRepository request;
    public ChatSettings settings;
    public ChatViewModel viewModel;

    public ViewModelContinuation(ChatViewModel vm, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outerViewModel = vm;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The call goes to outerViewModel from the constructor, not to the viewModel field.
        return this.outerViewModel.createMessagesPagingFlow(this);
    }
}
