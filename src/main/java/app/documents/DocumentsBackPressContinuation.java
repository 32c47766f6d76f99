/*
 * Reacts to back-navigation events from a flow for a DocumentsFragment. invoke copies the lambda
 * through create with the emitted Event, then runs the body at once. When the event's content
 * passes BooleanUtils.isTrue, the fragment's back callback is turned off and the activity's back
 * handling runs.
 */
package app.documents;

import com.branelor.materials.documents.ui.DocumentsFragment;

import utils.BooleanUtils;

public final class DocumentsBackPressContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;
    public final DocumentsFragment fragment;

    public DocumentsBackPressContinuation(DocumentsFragment documentsFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = documentsFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        DocumentsBackPressContinuation documentsBackPressContinuation = new DocumentsBackPressContinuation(this.fragment, continuation);
        // The emitted value must be stored before invokeSuspend, which casts it to Event and
        // reads it.
        documentsBackPressContinuation.value = obj;
        return documentsBackPressContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // An emitted value that is not an Event fails this cast with ClassCastException.
        DocumentsBackPressContinuation documentsBackPressContinuation = (DocumentsBackPressContinuation) create((events.Event) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        documentsBackPressContinuation.invokeSuspend(unit);
        return unit;
    }

    // On a true event, disables the back callback and lets the activity handle back.
    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The content is cast to Boolean, so content of any other type throws ClassCastException
        // here.
        if (BooleanUtils.isTrue((Boolean) ((events.Event) this.value).getContentIfNotHandled())) {
            DocumentsFragment documentsFragment = this.fragment;
            // Disabling first keeps the fragment's own callback from receiving the back press that
            // follows, so onBackPressed reaches the activity's other handling.
            documentsFragment.getBackPressedCallback().setEnabled(false);
            // requireActivity throws IllegalStateException if the fragment is no longer attached
            // to an activity.
            documentsFragment.requireActivity().onBackPressed();
        }
        return kotlin.Unit.INSTANCE;
    }
}
