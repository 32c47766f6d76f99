/*
 * Two composable bodies, chosen by kind and called with a Composer and a changed-flags number.
 * Kind 0 is the shared INSTANCE and renders through FileIconBinder with a FileSizeHolder built
 * from 4, "Pages" and "District". Any other kind passes a string resource and a horizontally
 * centered modifier to z1_2.b. Both return Unit and skip their work when the composer allows it.
 */
package app.media.pages;

import androidx.compose.runtime.Composer;

import N.z1_2;

import androidx.compose.foundation.layout.HorizontalAlignElement;

import androidx.compose.ui.res.StringResources_androidKt;

import app.events.ui.EventsMappingLambda;

import common.SharedLambda;

import components.FileIconBinder;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final  class PagesComposable implements Function2 {
    /**
     * Shared kind-0 instance; PagesComposableCache wraps it in a composable lambda.
     */
    public static final PagesComposable INSTANCE = new PagesComposable(0);

    public final int kind;

    public PagesComposable(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // Skips the content when the composer reports that nothing changed
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    FileIconBinder.render(new FileSizeHolder(4, "Pages", "District"), new EventsMappingLambda(28), new SharedLambda(6), composer, 432);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                // Same check as kind 0: work is skipped only when the low two bits equal 2 and the
                // composer is skipping. For example, a changed value of 6 (binary 110) gives 6 & 3
                // = 2.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    androidx.compose.ui.Alignment.Horizontal alignment = androidx.compose.ui.Alignment.Companion.getCenterHorizontally();
                    // This modifier centers the text horizontally within its parent.
                    HorizontalAlignElement modifier = new HorizontalAlignElement(alignment);
                    z1_2.b(StringResources_androidKt.stringResource(2132017921, composer2, 0), modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131068);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
