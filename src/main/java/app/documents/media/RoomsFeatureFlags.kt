/*
 * Implements FeatureFlagsRemote, backing each property with a delegate. Remote flags read through
 * the remote source's getBoolean. The chat limit reads and writes the local store from
 * FlagSources. The rest come from TaggedHolder entries over the local source. Every read of an
 * overriding property calls its delegate's getValue.
 */
package app.documents.media

import featureflags.FeatureFlagsRemote

import flagdelegates.ReadOnlyFlagDelegate

import flagproperties.ReadWriteFlagDelegate

import flagsources.FlagSources

import localflags.LocalFlagsDataSource

import remoteflags.RemoteFlagsDataSource

class RoomsFeatureFlags(
    mLocal: LocalFlagsDataSource,
    val mRemote: RemoteFlagsDataSource
) : FeatureFlagsRemote {
    /**
     * These remote flags all fall back to false when the source supplies no value.
     */
    private val roomsMessagesSeenReceipts = ReadOnlyFlagDelegate(
        mRemote::getBoolean,
        "rooms-messages-seen-receipts",
        false,
        1
    )
    private val roomsBehaviorReplyNotes = ReadOnlyFlagDelegate(
        mRemote::getBoolean,
        "rooms-behavior-notes-as-messages",
        false,
        1
    )
    private val roomsMaterialsNav = ReadOnlyFlagDelegate(
        mRemote::getBoolean,
        "rooms-materials-vue",
        false,
        1
    )


    /**
     * The cast throws if FlagSources.local returns a store that is not a LocalFlagsDataSource.
     * Reads use getInt with a default of -1, and writes go through setFlag.
     */
    private val chatMaxParticipants = (FlagSources.local(mLocal).store as LocalFlagsDataSource).let { local ->
        ReadWriteFlagDelegate(
            4,
            local::getInt,
            "chat_max_participants",
            -1,
            local::setFlag
        )
    }

    /**
     * Each entry gets its own TaggedHolder around mLocal, keyed by the given string.
     */
    private val roomsFlaggedMessages = TaggedHolder.entryFor(TaggedHolder(mLocal), "flagged_messages")
    private val roomsBehaviorSection = TaggedHolder.entryFor(TaggedHolder(mLocal), "enabled_behavior")
    private val roomsFormsSection = TaggedHolder.entryFor(TaggedHolder(mLocal), "forms_enabled")
    private val roomsGlobalMessages = TaggedHolder.entryFor(TaggedHolder(mLocal), "rooms_global_messages")
    private val roomsSunsetAssignments = TaggedHolder.entryFor(TaggedHolder(mLocal), "rooms_sunset_assignments")


    /**
     * The `by` clause makes each getter call into the named delegate.
     */
    override val isRoomsGlobalMessages: Boolean by roomsGlobalMessages

    override val isRoomsMessagesSeenReceiptsEnabled: Boolean by roomsMessagesSeenReceipts
    override val isRoomsBehaviorReplyNotesEnabled: Boolean by roomsBehaviorReplyNotes
    override val isRoomsMaterialsNavEnabled: Boolean by roomsMaterialsNav
    /**
     * This is declared as a val, so the class exposes no setter for it even though the delegate
     * can write.
     */
    override val roomsChatMaxParticipants: Int by chatMaxParticipants
    override val isRoomsFlaggedMessagesEnabled: Boolean by roomsFlaggedMessages
    override val isRoomsBehaviorSectionEnabled: Boolean by roomsBehaviorSection
    override val isRoomsFormsSectionEnabled: Boolean by roomsFormsSection
    override val isRoomsSunsetAssignmentsEnabled: Boolean by roomsSunsetAssignments

    /** The longest chat message the school allows (a local flag; -1 when it sets none). */
    val messageCharacterLimit: Int by ReadOnlyFlagDelegate(
        (FlagSources.local(mLocal).store as LocalFlagsDataSource)::getInt,
        "chat_message_character_limit",
        -1,
        2
    )

    /** The classwork soft launch: while the remote flag is on, classes list no classwork. */
    fun isRoomsFWSSoftLaunch(): Boolean = mRemote.getBoolean("rooms-fws-soft-launch", false)

}
