package app.media.pages;

/**
 * Holds the shared composable lambda, built once when this class loads.
 */
public abstract class PagesComposableCache {

    public static final b0.a_2 composableLambda;
    static {
        composableLambda = new b0.a_2(1320295451, PagesContentComposable.INSTANCE, false);
        new b0.a_2(447778835, PagesComposable.INSTANCE, false);
    }
}
