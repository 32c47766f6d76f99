package athletics;

/** The athletics screen's injector, as Hilt_AthleticsFragment reaches it; it injects no field. */
public interface AthleticsComponent {}
