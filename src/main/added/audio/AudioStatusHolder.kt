package audio

/** Which audio attachment of the thread is playing, so starting another one stops it. */
class AudioStatusHolder {
    var playingAttachmentId: String? = null
}
