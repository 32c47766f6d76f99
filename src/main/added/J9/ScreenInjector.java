package J9;

/** Injector of a fragment of this package; app.core.ModuleComponent implements it. */
public interface ScreenInjector {}
