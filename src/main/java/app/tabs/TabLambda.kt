package app.tabs

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

/**
 * Lays out a tab's content with horizontal padding in dp.
 */
class TabLambda(private val horizontalPadding: Float,
                private val content: ComposableLambda,
    ) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(tabScope: ColumnScope, composer: Composer, changed: Int) {
        var changedSkipping = changed
        // Mask 6 clear means there is no change info for tabScope. The composer is asked, and 4
        // (changed) or 2 (same) is recorded.
        if (changed.and(6) == 0) {
            changedSkipping = changedSkipping or if (composer.changed(tabScope)) 4
            else 2
        }
        // 18 within mask 19 means the call is not forced and tabScope is unchanged, so the whole
        // body is skipped.
        if (changedSkipping.and(19) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        }
        else {
            // horizontalPadding is read as dp: 16f gives 16.dp on each side.
            val mod = Modifier.padding(horizontal = horizontalPadding.dp)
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
                if (composer.inserting) {
                    composer.createNode(
                        composableName
                    )
                }
                else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                // The key hash is applied only when the node is new or the hash differs from the
                // remembered one.
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    composer.updateRememberedValue(compoundKeyHash)
                    composer.apply(compoundKeyHash, setCompositeKeyHash)
                }
                materialized(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                // Only tabScope's bits (mask 14) go to content, so content can skip when the scope
                // is unchanged.
                val value = changedSkipping.and(14).or(0)
                content(tabScope, composer, value)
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
