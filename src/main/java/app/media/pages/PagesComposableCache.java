/*
 * Builds the composable lambda wrappers once, when the class loads, and keeps only the
 * PageContentComposable wrapper in a field.
 */
package app.media.pages;

public abstract class PagesComposableCache {

    public static final androidx.compose.runtime.internal.ComposableLambdaImpl composableLambda;
    static {
        composableLambda = new androidx.compose.runtime.internal.ComposableLambdaImpl(1320295451, false, PageContentComposable.INSTANCE);
        new androidx.compose.runtime.internal.ComposableLambdaImpl(447778835, false, PagesComposable.INSTANCE);
    }
}
