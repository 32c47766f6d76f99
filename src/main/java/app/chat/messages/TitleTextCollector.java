package app.chat.messages;

import app.binding.ClassInfoBinding;
import com.google.android.material.textview.MaterialTextView;

/**
 * Writes each emitted string into the title view.
 */
public final class TitleTextCollector extends jk.i_2 implements rk.n_2 {
    public Object pendingValue;
    public final ClassInfoBinding binding;

    public TitleTextCollector(ClassInfoBinding binding, hk.d_2 continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final hk.d_2 create(Object value, hk.d_2 continuation) {
        var collector = new TitleTextCollector(this.binding, continuation);
        collector.pendingValue = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // A value that is not a String fails here, before the view is touched.
        return ((TitleTextCollector) create((String) value, (hk.d_2) continuation)).invokeSuspend(ck.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        android.support.v4.media.session.b_2.w(result);
        String title = (String) this.pendingValue;
        ((MaterialTextView) this.binding.titleView).setText(title);
        return ck.o_2.a;
    }
}
