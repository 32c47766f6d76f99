package factory;

/** The activity-scoped instance that app.core.SwitchingProvider makes once per activity component. */
public final class Factory {}
