package app.media.pages;

import T.q_2;

import N.z1_2;

import androidx.compose.foundation.layout.HorizontalAlignElement;

import app.auth.login.d0_2;

import app.events.ui.EventsMappingLambda;

import common.SharedLambda;

import components.FileIconBinder;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Two composable bodies chosen by kind. Kind 0 renders a FileSizeHolder labelled "Pages"; any
 * other kind renders centred text. INSTANCE uses kind 0.
 */
public final  class PagesComposable implements Function2 {
    public static final PagesComposable INSTANCE = new PagesComposable(0);

    public final int kind;

    public PagesComposable(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                q_2 composer = (q_2) obj;
                // Skips the content when the composer reports that nothing changed
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    FileIconBinder.render(new FileSizeHolder(4, "Pages", "District"), new EventsMappingLambda(28), new SharedLambda(6), composer, 432);
                } else {
                    composer.P();
                }
                return Unit.INSTANCE;
            // Every kind other than 0 lands here, so any new kind needs its own case above this
            // one.
            default:
                q_2 composer2 = (q_2) obj;
                // Same test as kind 0. The body runs unless the low two bits of the second
                // argument equal 2 (e.g. 6 & 3 = 2) and B() returns true.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.B()) {
                    f0.b_2 alignment = f0.a_2.O;
                    HorizontalAlignElement modifier = new HorizontalAlignElement(alignment);
                    z1_2.b(d0_2.D(2132017921, composer2), modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131068);
                } else {
                    composer2.P();
                }
                return Unit.INSTANCE;
        }
    }
}
