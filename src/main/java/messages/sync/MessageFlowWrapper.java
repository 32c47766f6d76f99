/*
 * Flow that wraps an upstream ClassworkFlow and a Message. Collecting it collects the upstream
 * through a MessageFlowCollector built from the downstream collector, the message and a kind flag.
 * The two branches differ only in that flag, 0 or 1, so the MessageFlowCollector decides what each
 * upstream item becomes. Collection suspends exactly when the upstream collection does.
 */
package messages.sync;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import app.classwork.ui.ClassworkFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import com.branelor.chat.provider.domain.models.Message;

public final class MessageFlowWrapper implements Flow {
    public final int kind;
    public final Message message;
    public final Flow upstream;

    public MessageFlowWrapper(ClassworkFlow classworkFlow, Message message, int i){
        this.kind = i;
        this.upstream = classworkFlow;
        this.message = message;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation){
        switch (this.kind) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                MessageFlowCollector collectorWrapper = new MessageFlowCollector(collector, this.message, 0);
                Object collect = this.upstream.collect(collectorWrapper, continuation);
                // A result other than COROUTINE_SUSPENDED means upstream collection completed, so
                // it is normalised to Unit. The suspended marker is passed back as it is, so the
                // caller suspends too.
                if (collect != coroutineSingletons) {
                    collect = Unit.INSTANCE;
                }
                return collect;
            // Any kind other than 0 takes this branch, so a kind of 5 behaves like 1.
            default:
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                collectorWrapper = new MessageFlowCollector(collector, this.message, 1);
                collect = this.upstream.collect(collectorWrapper, continuation);
                if (collect != coroutineSingletons) {
                    collect = Unit.INSTANCE;
                }
                return collect;
        }
    }
}
