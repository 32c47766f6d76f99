package video;

/** Injector of a activity of this package; app.core.FragmentComponent implements it. */
public interface VideoPlayerComponent {}
