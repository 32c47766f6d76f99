package app.athletics;

/** Injector of a fragment of this package; app.core.ModuleComponent implements it (the athletics screen's component). */
public interface ScreenInjector extends athletics.AthleticsComponent {}
