package U4;

/** Injector of a view of this package; app.core.DialogComponent implements it. */
public interface Injector {}
