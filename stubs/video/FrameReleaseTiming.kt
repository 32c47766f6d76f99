package video

/** Stands in for Media3's VideoFrameReleaseHelper, whose display refresh period and offset fields are private. */
class FrameReleaseTiming {
    var framePeriodNs = 0L
    var frameOffsetNs = 0L
}
