/* Stand-in for a performance SDK's frame processor: process hands the frames to a renderer. */
package app.pipeline

import v4.FrameRenderer

class FrameProcessor {
    companion object {
        @JvmStatic
        suspend fun process(processor: FrameProcessor, renderer: FrameRenderer?) {
        }
    }
}
