/*
 * Declares read-only values that an implementation supplies: eight on/off switches and one
 * whole-number setting, none with a default here.
 */
package featureflags

/** The rooms' feature flags the screens read. */
interface FeatureFlagsRemote {
    val isRoomsGlobalMessages: Boolean
    val isRoomsMessagesSeenReceiptsEnabled: Boolean
    val isRoomsBehaviorReplyNotesEnabled: Boolean
    val isRoomsMaterialsNavEnabled: Boolean
    /**
     * The only Int among these values; the interface sets no range for it.
     */
    val roomsChatMaxParticipants: Int
    val isRoomsFlaggedMessagesEnabled: Boolean
    val isRoomsBehaviorSectionEnabled: Boolean
    val isRoomsFormsSectionEnabled: Boolean
    val isRoomsSunsetAssignmentsEnabled: Boolean
}
