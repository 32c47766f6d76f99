package app.media;

/** The global switch that DispatchRunnable's task 0 turns on. */
public final class SchoolOrderComparator {
    public static boolean enabled;
}
