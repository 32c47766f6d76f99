/*
 * Reacts to each value from an upstream flow with one of nineteen behaviours, chosen by a case
 * index fixed at construction. Many cases filter or map the value and pass it on to a
 * FlowCollector held in firstArg. Others act on their own: they drive a ripple state layer, a
 * student overview screen or a web view, send to an event dispatcher, or trigger view-model work.
 * Both constructor arguments are untyped and cast inside each case, so the caller must pair every
 * index with the argument types that case expects.
 */
package app.ui.collectors

import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.State
import androidx.paging.LoadType
import androidx.paging.TerminalSeparatorType
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branelor.chat.provider.repository.remote.models.ChatThreadDTO
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.pbis.behavior.StudentOverviewFragment
import com.google.android.gms.internal.measurement.J1_2
import repository2.ChatMessagesRepository as MessagesRepository
import entities.MessageEntity as MessageWithAttachments
import java.util.UUID
import overview.LayoutBinder as StudentOverviewBinding
import app.behavior.notes.ViewStatus.Done as OverviewLoaded
import app.behavior.notes.ViewStatus.Loading as OverviewLoading
import app.behavior.notes.ViewState as StudentOverviewState
import app.media.ViewUtils
import app.dispatch.DispatchEvent
import app.dispatch.EventDispatcher
import app.target.DispatchTarget
import app.repository.ItemRepository
import results.SuccessResult
import app.items.ListItem
import app.upload.AttachmentUploaded
import app.media.settings.NotificationSettingsViewModel
import app.media.settings.NotificationSettingsViewModel2
import app.model.notifications.NotificationGroup as NotificationSetting
import app.chat.lambdas.ChatSuspendLambda
import app.chat.messages.MessageUiMapper
import app.chat.messages.ChatViewModel as MessagesThreadViewModel2
import app.chat.messages.ThreadViewModelImpl
import app.forms.rooms.RoomsFormsViewModel
import app.forms.search.SearchQuery
import app.ui.lambdas.SuspendCaseLambda
import web.WebNavigationEvent
import web.WebViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no mutable state of its own. caseIndex, firstArg and secondArg never change after
 * construction, so one instance always runs the same branch. A mismatched argument type fails with
 * a ClassCastException only when a value is emitted, not when the instance is built.
 */
class SuspendCaseRunner(
    @JvmField val caseIndex: Int,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
) : FlowCollector<Any?> {
    // Each case index selects one collector behaviour; most forward a result to firstArg.
    override suspend fun emit(value: Any?) {
        // The when is used as a statement, and emit returns nothing in any case. Cases that end
        // with a bare return simply drop the value.
        when (caseIndex) {
            0 -> {
                val layoutInfo = value as WindowLayoutInfo
                // Only the first FoldingFeature counts. If the layout reports none, nothing is
                // emitted for that value, so downstream sees only layouts that contain a fold.
                val foldingFeature = layoutInfo.displayFeatures
                    .firstOrNull { it is FoldingFeature } as? FoldingFeature ?: return
                (firstArg as FlowCollector<Any?>).emit(foldingFeature)
            }
            1 -> {
                val preferences = value as L1.b_2
                // The string read with key Ih.y_2.a goes through Ih.n_2, and the result is emitted
                // for every value without filtering.
                val mapped = Ih.n_2(preferences.b(Ih.y_2.a) as String?)
                (firstArg as FlowCollector<Any?>).emit(mapped)
            }
            2 -> {
                val event = value as K4.d_2
                // secondArg's J must be a UUID. It is compared in string form against the event
                // id.
                val idStr = ((secondArg as K9.b_2).J as UUID).toString()
                // An event whose id is null passes every runner's filter. An event with an id
                // passes only the runner whose UUID string matches it.
                if (event.id == idStr || event.id == null) {
                    (firstArg as FlowCollector<Any?>).emit(value)
                }
            }
            3 -> {
                // Values are forwarded only while secondArg's f is false. While it is true, they
                // are dropped.
                if (!(secondArg as F4.d_2).f) {
                    (firstArg as FlowCollector<Any?>).emit(value)
                }
            }
            4 -> {
                // Press events go to the instance; other interactions update the tracked list and animate.
                val interaction = value as Interaction
                val scope = secondArg as CoroutineScope
                val rippleInstance = firstArg as D2.d_2
                if (interaction is PressInteraction.Press) {
                    // The coroutine scope is handed along with the press so that p can start its
                    // own work in it.
                    rippleInstance.p(interaction, scope)
                } else if (interaction is PressInteraction.Release) {
                    // Release and Cancel both pass the Press object that p received earlier, not
                    // the release or cancel event itself.
                    rippleInstance.D(interaction.press)
                } else if (interaction is PressInteraction.Cancel) {
                    rippleInstance.D(interaction.press)
                } else {
                    val stateLayer = rippleInstance.H as F.v_2
                    val isHover = interaction is HoverInteraction.Enter
                    // This list is shared through the state layer and changed here in place. Its
                    // last element is the interaction whose alpha is shown, so adding and removing
                    // must keep pairs matched (Exit removes its Enter, Unfocus its Focus, and so
                    // on).
                    val interactions = stateLayer.d as ArrayList<Any?>
                    if (isHover) {
                        interactions.add(interaction)
                    } else if (interaction is HoverInteraction.Exit) {
                        interactions.remove(interaction.enter)
                    } else if (interaction is FocusInteraction.Focus) {
                        interactions.add(interaction)
                    } else if (interaction is FocusInteraction.Unfocus) {
                        interactions.remove(interaction.focus)
                    } else if (interaction is DragInteraction.Start) {
                        interactions.add(interaction)
                    } else if (interaction is DragInteraction.Stop) {
                        interactions.remove(interaction.start)
                    } else {
                        if (interaction !is DragInteraction.Cancel) {
                            // Interaction types not listed here return early, which leaves both
                            // the list and the current animation untouched.
                            return
                        }
                        interactions.remove(interaction.start)
                    }
                    // An Enter followed by a Focus leaves the Focus on top. When that Focus is
                    // removed, the Enter becomes the top again and differs from e, so a new
                    // animation starts.
                    val newInteraction = interactions.lastOrNull() as Interaction?
                    if ((stateLayer.e as Interaction?) != newInteraction) {
                        if (newInteraction != null) {
                            val alphaState = stateLayer.b as State<*>
                            // The alpha is chosen from the event just received, not from
                            // newInteraction. An event that removes an interaction yet leaves
                            // another on top therefore takes the 0.0f branch.
                            val targetAlpha = if (isHover) {
                                (alphaState.value as RippleAlpha).hoveredAlpha
                            } else if (interaction is FocusInteraction.Focus) {
                                (alphaState.value as RippleAlpha).focusedAlpha
                            } else if (interaction is DragInteraction.Start) {
                                (alphaState.value as RippleAlpha).draggedAlpha
                            } else {
                                0.0f
                            }
                            // A hover on top keeps Q.r_2.a, while focus or a drag start on top
                            // uses a 45 ms linear tween.
                            var incomingSpec = Q.r_2.a
                            if (newInteraction !is HoverInteraction.Enter) {
                                if (newInteraction is FocusInteraction.Focus) {
                                    incomingSpec = TweenSpec(45, easing = LinearEasing)
                                } else if (newInteraction is DragInteraction.Start) {
                                    incomingSpec = TweenSpec(45, easing = LinearEasing)
                                }
                            }
                            scope.launch(block = Q.v_2(stateLayer, targetAlpha, incomingSpec, null))
                        } else {
                            val currentInteraction = stateLayer.e as Interaction?
                            var outgoingSpec = Q.r_2.a
                            // Only a drag start as the outgoing interaction gives the 150 ms
                            // linear tween. Hover and focus both keep Q.r_2.a.
                            if (currentInteraction !is HoverInteraction.Enter && currentInteraction !is FocusInteraction.Focus && currentInteraction is DragInteraction.Start) {
                                outgoingSpec = TweenSpec(150, easing = LinearEasing)
                            }
                            scope.launch(block = Q.w_2(stateLayer, outgoingSpec, null))
                        }
                        // Recording the new top here is what lets the next event compare against
                        // it. Without this, every event would relaunch an animation.
                        stateLayer.e = newInteraction
                    }
                }
            }
            5 -> {
                val state = value as StudentOverviewState
                val status = state.viewStatus
                val fragment = firstArg as StudentOverviewFragment
                // While loading, the content container is hidden and the progress view shown. Both
                // use safe calls, so nothing happens once the binding is null.
                if (status == OverviewLoading) {
                    fragment.binding?.vContainer?.visibility = View.GONE
                    fragment.binding?.vProgress?.visibility = View.VISIBLE
                } else if (status == OverviewLoaded) {
                    // showLoadedContent runs before any loaded views are filled in. It also runs
                    // for statuses that are neither loading nor done.
                    fragment.showLoadedContent()
                    val binding = secondArg as StudentOverviewBinding
                    val student = state.student
                    // A missing student gives empty strings for the image URL and name. The two
                    // resource ids are passed through unchanged.
                    ViewUtils.load(binding.imageView as ImageView, student?.imageUrl ?: "", student?.name ?: "", 2131100527, 2131100483)
                    (binding.firstText as TextView).text = student?.name ?: ""
                    (binding.secondText as TextView).text = student?.points?.toString() ?: ""
                    val notes = state.rewardsList
                    // An empty rewards list never reaches the adapter. Only the empty view is
                    // shown, and the list keeps whatever it held before.
                    if (notes.isNotEmpty()) {
                        fragment.adapter.submitList(notes)
                        fragment.binding?.clEmpty?.visibility = View.GONE
                        fragment.binding?.vRvNotes?.visibility = View.VISIBLE
                    } else {
                        fragment.binding?.clEmpty?.visibility = View.VISIBLE
                        fragment.binding?.vRvNotes?.visibility = View.GONE
                    }
                    (binding.vSrFeedRefresh as SwipeRefreshLayout).isRefreshing = false
                } else {
                    // Any other status only restores the loaded layout, without filling in student
                    // data or stopping the refresh indicator.
                    fragment.showLoadedContent()
                }
            }
            // Every value is dispatched to the same target, secondArg, through the dispatcher in
            // firstArg.
            6 -> {
                (firstArg as EventDispatcher).dispatch(secondArg as DispatchTarget, value as DispatchEvent)
            }
            7 -> {
                // Only the WebNavigationEvent object itself is accepted. Any other value throws
                // NoWhenBranchMatchedException.
                if ((value as WebNavigationEvent) != WebNavigationEvent) {
                    throw NoWhenBranchMatchedException()
                }
                val webView = firstArg as WebView
                webView.clearHistory()
                val controller = secondArg as WebViewController
                // Both flags are read after clearHistory, so they reflect the web view's state
                // once its history has been cleared.
                controller.isLoading.value = webView.canGoBack()
                controller.isReady.value = webView.canGoForward()
            }
            8 -> {
                val id = (value as Number).toLong()
                val repository = (secondArg as J1_2).I as ItemRepository
                // fetchItems runs again for every id emitted, and no result is kept between
                // values.
                val result = repository.fetchItems()
                val match = if (result is SuccessResult<*>) {
                    (result.data as Iterable<*>).firstOrNull { (it as ListItem).id == id }
                } else {
                    null
                }
                // A failed fetch, or a success with no item carrying this id, emits nothing. A
                // success with several matching items emits only the first.
                if (match == null) {
                    return
                }
                (firstArg as FlowCollector<Any?>).emit(match)
            }
            9 -> {
                // A null list is treated as empty, so downstream still receives an empty list
                // instead of nothing.
                val source = (value as List<*>?) ?: emptyList<Any?>()
                val repository = secondArg as MessagesRepository
                val messages = source.map { repository.mapper.entityToMessage(it as MessageWithAttachments) }
                (firstArg as FlowCollector<Any?>).emit(messages)
            }
            10 -> {
                // Hands firstArg, the load type from secondArg and the value to l3.O0_2.b, and
                // emits nothing here.
                l3.O0_2.b(firstArg as l3.O0_2, secondArg as LoadType, value as l3.N_2)
            }
            11 -> {
                val event = value as l3.g0_2<*>
                // 2 is Log.VERBOSE, so the message is built only when verbose logging is enabled
                // for the "Paging" tag.
                if (Log.isLoggable("Paging", 2)) {
                    Log.v("Paging", "Collected $event", null)
                }
                val holder = firstArg as l3.i_2
                // withContext suspends until the block finishes in holder.a, so the next event is
                // not collected before this one is handled.
                withContext(holder.a, l3.f1_2(event, holder, secondArg as l3.X0_2<*>, null))
            }
            12 -> {
                // secondArg's a is applied to each value, and its result is emitted as is.
                val transformed = (secondArg as l3.O1_2<Any?, Any?>).a(value as l3.g0_2<Any?>)
                (firstArg as FlowCollector<Any?>).emit(transformed)
            }
            13 -> {
                // The lambda turns each ChatThreadDTO into a chat UI model through the view
                // model's mapper.
                val mapped = l3.M_2.h(value as l3.X0_2<Any?>, { (secondArg as ThreadViewModelImpl).mapper.toChatUI(it as ChatThreadDTO) })
                (firstArg as FlowCollector<Any?>).emit(mapped)
            }
            14 -> {
                // Maps the paged messages, then inserts separators between them.
                val viewModel = secondArg as MessagesThreadViewModel2
                val mapped = l3.M_2.h(value as l3.X0_2<Any?>, MessageUiMapper(viewModel, null))
                val generator = ChatSuspendLambda(viewModel, null, 2)
                // With TerminalSeparatorType.FULLY_COMPLETE, the paging library adds header and
                // footer separators only once both ends of the list are fully loaded.
                val separatorState = l3.O1_2(TerminalSeparatorType.FULLY_COMPLETE, SuspendCaseLambda(generator, null, 7))
                // Only the first field of mapped is wrapped with the separator state. Its b and c
                // are carried over unchanged.
                val separated = l3.X0_2<Any?>(DispatchingFlow(9, mapped.a, separatorState), mapped.b, mapped.c, l3.e_2.J)
                (firstArg as FlowCollector<Any?>).emit(separated)
            }
            15 -> {
                // All events other than AttachmentUploaded are ignored.
                if (value is AttachmentUploaded) {
                    val viewModel = firstArg as MessagesThreadViewModel2
                    // The attachment comes from secondArg, fixed at construction, not from the
                    // emitted event.
                    val attachment = secondArg as Attachment
                    val uiModel = AttachmentUI(
                        attachment.id,
                        attachment.fileName,
                        attachment.public_url,
                        attachment.mime_type,
                        isFlagged = attachment.isFlagged,
                        thumbnailUrl = attachment.thumbnail,
                        altText = attachment.alt_text,
                    )
                    viewModel.addAttachment(uiModel)
                    // The attachment is added to the view model first, then a message with empty
                    // text is sent.
                    viewModel.sendMessage("")
                }
            }
            16 -> {
                // The paging source is invalidated only if one exists. The query text is then
                // emitted whether or not one existed.
                val query = value as SearchQuery
                (secondArg as RoomsFormsViewModel).formsDataSourceFactory.pagingSource?.invalidate()
                (firstArg as FlowCollector<Any?>).emit(query.text)
            }
            17 -> {
                val viewModel = secondArg as NotificationSettingsViewModel2
                // Unsubscribed settings are dropped before mapping. If none are subscribed, an
                // empty list is emitted.
                val enabled = (value as List<*>).filter { (it as NotificationSetting).subscribed }
                val mapped = enabled.map { viewModel.mapper.map(it as NotificationSetting) }
                (firstArg as FlowCollector<Any?>).emit(mapped)
            }
            else -> {
                // Reached for every index outside 0 to 17, including negative ones. All settings
                // are mapped, with no subscription filter.
                val viewModel = secondArg as NotificationSettingsViewModel
                val mapped = (value as List<*>).map { viewModel.mapper.toUiModel(it as NotificationSetting) }
                (firstArg as FlowCollector<Any?>).emit(mapped)
            }
        }
    }
}
