package app.chat.attachments;

/** Injector of a fragment of this package; app.core.ModuleComponent implements it. */
public interface EventsViewModel {}
