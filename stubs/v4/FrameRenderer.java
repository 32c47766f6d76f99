// Stand-in for a performance SDK's frame renderer that a frame processor hands frames to (no called members).
package v4;

public interface FrameRenderer {
}
