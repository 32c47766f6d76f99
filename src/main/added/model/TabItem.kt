package model

import java.util.UUID

/**
 * A tab of a class's screen. Tabs of one type are equal unless given an [id]; a fresh random id
 * makes a tab unequal to every earlier one, so selecting it is always reported.
 */
data class TabItem(
    val id: UUID = UUID(0L, 0L),
    val tabType: TabType,
)
