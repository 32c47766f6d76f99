package app.tabs

import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.lambda.PageList
import app.theme.SelectedTabColor
import app.theme.UnselectedTabColor

/**
 * Tab composables built on the Material tab row and tab.
 */
object TabComposables {

    /**
     * Also used as each StyledTab's vertical size, read as 48f.
     */
    val TabHeight = 48.dp

    /**
     * Scrollable tab row with theme colors. In changedOther, bit 2 marks modifier as defaulted and
     * bit 0x20 marks the indicator.
     */
    fun TabRow(
        selectedTabIndex: Int,
        modifier: Modifier,
        containerColor: Long,
        contentColor: Long,
        tabHeight: Float,
        indicator: (List<TabPosition>, Composer, Int) -> Any?,
        divider: ((Composer, Int) -> Any?)?,
        tabs: ComposableLambda,
        composer: Composer,
        changed: Int,
        changedOther: Int
    ) {
        var skipping = changed
        var modifierLocal = modifier
        var activeColor = containerColor
        var inactiveColor = contentColor
        var padding = tabHeight
        var indicatorLocal = indicator
        var dividerLocal = divider
        composer.startRestartGroup(1797322246)
        // When the caller gave no info for a slot, that slot gets 4 (changed) or 2 (same) in its
        // own bits, shifted 3 per parameter.
        if (changed.and(6) == 0) {
            skipping = skipping or if (composer.changed(selectedTabIndex)) 4 else 2
        }
        val modifierDefault = changedOther.and(2) != 0
        if (modifierDefault) {
            skipping = skipping or 48
        }
        else if (changed.and(48) == 0) {
            skipping = skipping or if (composer.changed(modifierLocal)) 32 else 16
        }
        // The color, height and divider slots are set without comparing, because the defaults
        // branch replaces those values.
        if (changed.and(384) == 0) {
            skipping = skipping or 128
        }
        if (changed.and(3072) == 0) {
            skipping = skipping or 1024
        }
        skipping = skipping or 0x6000
        val indicatorDefault = changedOther.and(0x20) != 0
        if (indicatorDefault) {
            skipping = skipping or 0x30000
        }
        else if (changed.and(0x30000) == 0) {
            skipping = skipping or if (composer.changedInstance(indicatorLocal)) 131072 else 65536
        }
        skipping = skipping or 0x180000
        if (changed.and(0xc00000) == 0) {
            skipping = skipping or if (composer.changedInstance(tabs)) 8388608 else 4194304
        }
        // 0x492492 is the mask 0x492493 without the force bit. The body is skipped only when every
        // slot reports unchanged and nothing forces a run.
        if (skipping.and(0x492493) == 4793490 && composer.skipping) {
            composer.skipToGroupEnd()
        }
        else {
            composer.startDefaults()
            val flags: Int
            // When the call is forced and defaults are still valid, the defaults group is skipped
            // and the passed values are used as they are.
            if (changed.and(1) != 0 && !composer.defaultsInvalid) {
                composer.skipToGroupEnd()
                flags = skipping and 0x1f80.inv()
            }
            else {
                if (modifierDefault) {
                    modifierLocal = Modifier
                }
                val colorsLocal = N.I_2.a
                activeColor = composer.consume(colorsLocal).e()
                inactiveColor = N.I_2.c(composer.consume(colorsLocal))
                // Clearing 0x1f80 (bits 7-12) drops the two color slots, whose values now come
                // from the theme.
                flags = skipping and 0x1f80.inv()
                padding = TabRowComposables.EdgePadding
                if (indicatorDefault) {
                    // The default indicator follows selectedTabIndex.
                    indicatorLocal = b0.f_2.b(composer, 341811211, TabIndicatorPositionLambda(selectedTabIndex))
                }
                dividerLocal = DefaultTabDivider
            }
            composer.endDefaults()
            // Masking with 0x1fffffe clears the force bit and keeps the eight parameter slots.
            ScrollableTabRow(
                selectedTabIndex,
                modifierLocal,
                activeColor,
                inactiveColor,
                padding,
                indicatorLocal,
                dividerLocal,
                tabs,
                composer,
                flags and 0x1fffffe
            )
        }
        // On invalidation, the scope reruns TabRow with the resolved values and the original
        // flags.
        composer.endRestartGroup()?.updateScope(
            TabRowLambda2(selectedTabIndex, modifierLocal, activeColor, inactiveColor, padding, indicatorLocal, dividerLocal, tabs, changed, changedOther)
        )
    }

    /**
     * Tab row that measures each tab's width and gives those widths to the indicator.
     */
    fun TabsWithData(tabsData: PageList, selectedTabIndex: Int,
            onTabClick: (Int) -> Unit,
            modifier: Modifier,
            tabHeight: Float,
            indicator: (List<TabPosition>, List<TabWidth>, Composer, Int) -> Any?,
            tabContent: ComposableLambda,
            preWrap: Composer,
            preChanged: Int,
            preDefault: Int,
        ) {
        preWrap.startRestartGroup(1280369934)
        var changed = preChanged
        if (preChanged.and(6) == 0) {
            // Bit 8 set asks for an identity comparison instead of equals.
            val dataChanged = if (preChanged.and(8) == 0) preWrap.changed(tabsData) else preWrap.changedInstance(tabsData)
            changed = changed or if (dataChanged) 4 else 2
        }
        if (preChanged.and(0x30) == 0) {
            changed = changed or if (preWrap.changed(selectedTabIndex)) 32 else 16
        }
        if (preChanged.and(0x180) == 0) {
            changed = changed or if (preWrap.changedInstance(onTabClick)) 256 else 128
        }
        val paddingDefault = preDefault.and(0x10) != 0
        // The modifier (0xc00) and indicator (0x30000) slots are set without comparison, because
        // the call below passes Modifier and indicatorLambda.
        var withPadding = changed or 0xc00
        if (paddingDefault) {
            withPadding = changed or 0x6c00
        }
        else if (preChanged.and(0x6000) == 0) {
            withPadding = withPadding or if (preWrap.changed(tabHeight)) 16384 else 8192
        }
        var flags = withPadding or 0x30000
        if (preChanged.and(0x180000) == 0) {
            flags = flags or if (preWrap.changedInstance(tabContent)) 1048576 else 524288
        }
        var modifierLocal = modifier
        var padding = tabHeight
        var indicatorLocal = indicator
        // 0x92492 is 0x92493 without the force bit. The body is skipped when every slot reports
        // unchanged and the call is not forced.
        if (flags.and(0x92493) == 599186 && preWrap.skipping) {
            preWrap.skipToGroupEnd()
        }
        else {
            val defaultModifier = Modifier
            padding = if (paddingDefault) TabHorizontalPadding else padding
            val indicatorLambda = b0.f_2.b(preWrap, -341022021, TabContentsLambda(selectedTabIndex))
            val density = preWrap.consume(LocalDensity)
            val listSize = tabsData.size
            preWrap.startReplaceableGroup(-740587080)
            preWrap.startReplaceableGroup(-1516747583)
            // Measured width of every tab, filled in once the tabs are laid out
            var rememberedList = preWrap.rememberedValue()
            // Created once, with one zero width per page at that time. It is not resized if
            // tabsData.size changes later.
            if (rememberedList == Composer.Empty) {
                val newList = SnapshotStateList<TabWidth>()
                rememberedList = newList
                for (zeroBase in 0 until listSize) {
                    newList.add(TabWidth(0f))
                }
                preWrap.updateRememberedValue(rememberedList)
            }
            val mutableList = rememberedList as SnapshotStateList<TabWidth>
            preWrap.endReplaceableGroup()
            preWrap.endReplaceableGroup()
            // TabRow flags: shr 3 moves selectedTabIndex's bits (0x30) to slot 0, and shr 6 moves
            // modifier's (0xc00) to slot 1. 92 = 4+8+16+64 marks both colors, tabHeight and
            // divider as defaulted.
            TabRow(selectedTabIndex, defaultModifier, 0L, 0L, 0f,
                b0.f_2.b(preWrap, 976520778, TabDispatchLambda(0, indicatorLambda, mutableList)),
                null,
                b0.f_2.b(preWrap, -422692790, TabItemsLambda(tabsData, selectedTabIndex, onTabClick, padding, mutableList, density, tabContent)),
                preWrap,
                flags.shr(3).and(0xe) or 0xc30000 or flags.shr(6).and(0x70),
                92,
            )
            // The scope captures the indicator and modifier actually used, so a rerun matches this
            // call.
            indicatorLocal = indicatorLambda
            modifierLocal = defaultModifier
        }
        preWrap.endRestartGroup()?.updateScope(
            TabsDataLambda(tabsData, selectedTabIndex, onTabClick, modifierLocal, padding, indicatorLocal, tabContent, preChanged, preDefault)
        )
    }

    /**
     * Material Tab with theme colors and a vertical size of TabHeight. changedOther bit 16 marks
     * horizontalPadding as defaulted.
     */
    fun StyledTab(
        selected: Boolean,
        onClick: () -> Unit,
        modifier: Modifier,
        enabled: Boolean,
        horizontalPadding: Float,
        verticalPadding: Float,
        activeColor: Long,
        inactiveColor: Long,
        content: ComposableLambda,
        composer: Composer,
        changed: Int,
        changedOther: Int
    ) {
        var changedLocal = changed
        var horizontal = horizontalPadding
        var vertical = verticalPadding
        var enabledLocal = enabled
        var active = activeColor
        var inactive = inactiveColor
        var modifierLocal: Modifier
        composer.startRestartGroup(125727378)
        if (changed.and(6) == 0) {
            changedLocal = changedLocal or if (composer.changed(selected)) 4 else 2
        }
        if (changed.and(0x30) == 0) {
            changedLocal = changedLocal or if (composer.changedInstance(onClick)) 32 else 16
        }
        val paddingDefault = changedOther.and(16) != 0
        // The modifier and enabled slots (0xd80), and below them vertical padding and both colors
        // (0xdb0000), are set without comparison because the body replaces those values.
        var withPadding = changedLocal or 0xd80
        if (paddingDefault) {
            withPadding = changedLocal or 0x6d80
        }
        else if (changed.and(0x6000) == 0) {
            withPadding = withPadding or if (composer.changed(horizontal)) 16384 else 8192
        }
        var flags = withPadding or 0xdb0000
        if (changed.and(0x6000000) == 0) {
            flags = flags or if (composer.changedInstance(content)) 67108864 else 33554432
        }
        // 0x2492492 is 0x2492493 without the force bit. All nine slots must be unchanged and the
        // call not forced.
        if (flags.and(0x2492493) == 38347922 && composer.skipping) {
            composer.skipToGroupEnd()
            modifierLocal = modifier
        }
        else {
            modifierLocal = Modifier
            if (paddingDefault) {
                horizontal = TabHorizontalPadding
            }
            active = SelectedTabColor
            inactive = UnselectedTabColor
            // TabHeight.value gives 48f.
            vertical = TabHeight.value
            val tabModifier = androidx.compose.foundation.layout.c_2.a(modifierLocal, Float.NaN, vertical)
            val tabContent = b0.f_2.b(composer, -1863360123, TabLambda(horizontal, content))
            val shifted = flags shr 3
            enabledLocal = true
            // Flags repacked for Tab. Selected, onClick and enabled keep their bits, while the
            // colors move down one slot (shr 3). Tab has one parameter between enabled and the
            // colors, where StyledTab has two. Content's slot gets 0xc00000.
            Tab(selected, onClick, tabModifier, true, null, active, inactive, tabContent, composer,
                flags.and(0xe) or 0xc00000 or flags.and(0x70) or flags.and(0x1c00) or 0x70000.and(shifted) or shifted.and(0x380000))
        }
        // The restart scope captures the resolved modifier, paddings and colors together with the
        // original flags.
        composer.endRestartGroup()?.updateScope(
            ClickableTabLambda(selected, onClick, modifierLocal, enabledLocal, horizontal, vertical, active, inactive, content, changed, changedOther)
        )
    }
}
