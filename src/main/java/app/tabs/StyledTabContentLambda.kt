package app.tabs

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Density

/**
 * Tab content that records its own laid-out width into list at tabIndex, then draws content.
 */
class StyledTabContentLambda(private val list: SnapshotStateList<TabWidth>,
                        private val tabIndex: Int,
                        private val density: Density,
                        private val content: ComposableLambda,
                        private val selected: Boolean,
                        private val customFontOrIcon: Any?,
                        ) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(tabScope: ColumnScope, composer: Composer, changed: Int) {
        // Mask 0x11 covers the force bit and bit 16. A value of 16 means the call is not forced,
        // so the body may be skipped.
        if (changed.and(0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        }
        else {
            // Remembered callback that stores the measured width of this tab
            composer.startReplaceableGroup(-30359975)
            // A new callback is needed whenever list, index or density changes. Otherwise widths
            // would go to the old list or be converted with the old density.
            val invalid = composer.changed(list) or composer.changed(tabIndex) or composer.changed(density)
            var onPositioned = composer.rememberedValue()
            if (invalid || onPositioned == Composer.Empty) {
                onPositioned = TabWidthMeasureLambda(list, tabIndex, density)
                composer.updateRememberedValue(onPositioned)
            }
            composer.endReplaceableGroup()
            val mod = androidx.compose.ui.layout.a_2.b(Modifier, onPositioned as (LayoutCoordinates) -> Unit)

            composer.startReplaceableGroup(733328855)
            val measurePolicy = E.m_2.c(f0.a_2.H, false, composer)
            composer.startReplaceableGroup(-1323940314)
            val compoundKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = x0.N_2.h(mod)
            val composableName = ComposeUiNode.Companion.Constructor
            // Nodes are emitted only through an Applier; anything else goes to invalidApplier.
            if (composer.applier is Applier<*>) {
                composer.startReusableNode()
                // The node is created on first composition and reused after that.
                if (composer.inserting) {
                    composer.createNode(composableName)
                }
                else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                // The key hash is applied to the node only when the node is new or the hash
                // differs from the remembered one.
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    composer.updateRememberedValue(compoundKeyHash)
                    composer.apply(compoundKeyHash, setCompositeKeyHash)
                }
                materialized(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                // Flags 0 give content no change info, so it compares selected and
                // customFontOrIcon itself.
                content(selected, customFontOrIcon, composer, 0)
                composer.endReplaceableGroup()
                // Closes the node and then the two groups opened before it, innermost first.
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
            else {
                invalidApplier()
            }
        }
    }
}
