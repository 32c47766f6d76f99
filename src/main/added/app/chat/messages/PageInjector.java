package app.chat.messages;

/** Injector of a fragment of this package; app.core.ModuleComponent implements it. */
public interface PageInjector {}
