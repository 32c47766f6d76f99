/*
 * Wraps several different layouts in one binding type by keeping their views in a name-to-view map
 * and exposing each one through a typed getter that looks its name up on every read. Each
 * constructor fills the map with its own screen's names and fixes [kind]: 0 for the classwork
 * list, 1 for the documents browser, the caller's value for the main frame, and 3 for the events
 * list that the companion builds from classwork_list. Many getters are aliases that read another
 * getter, so one view answers to several names. A name the map lacks fails only when it is read,
 * not at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.branelor.core.ui.customviews.WaitListProgress
import com.branelor.core.ui.customviews.WaitProgress
import com.branelor.core.ui.customviews.breadcrumb.BreadCrumbView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import com.branelor.core.ui.customviews.BadgeView

/**
 * Binding shared by several list screens, each built by its own constructor: the classwork list,
 * the documents browser, the main activity's frame (kind 5) and the events list (layout
 * classwork_list). A view that the screen's layout lacks throws IllegalStateException when read.
 */
class ClassworkListBinding private constructor(
    private val rootView: View,
    @JvmField val kind: Int,
    private val views: Map<String, View>,
) : ViewBinding {

    /** Classwork list. */
    constructor(
        root: CoordinatorLayout,
        chip: Chip,
        imageView: ImageView,
        tvClasswork: MaterialTextView,
        recyclerView: RecyclerView,
        swipeRefresh: SwipeRefreshLayout,
        tabLayout: TabLayout,
        headerText: MaterialTextView,
        progress: WaitListProgress,
    ) : this(
        root, 0, mapOf(
            "chip" to chip, "imageView" to imageView, "tvClasswork" to tvClasswork,
            "recyclerView" to recyclerView, "swipeRefresh" to swipeRefresh, "tabLayout" to tabLayout,
            "headerText" to headerText, "progress" to progress,
        )
    )

    /** Documents browser: folder breadcrumbs, back button, document list and its empty message. */
    constructor(
        root: CoordinatorLayout,
        fabDocument: MaterialButton,
        emptyStateImage: ImageView,
        progressBar: WaitProgress,
        acceptedTasksList: RecyclerView,
        swr: SwipeRefreshLayout,
        breadCrumbs: BreadCrumbView,
        materialToolbar: MaterialToolbar,
        emptyStateMessage: MaterialTextView,
    ) : this(
        root, 1, mapOf(
            "fabDocument" to fabDocument, "emptyStateImage" to emptyStateImage, "waitProgress" to progressBar,
            "recyclerView" to acceptedTasksList, "swipeRefresh" to swr, "breadCrumbs" to breadCrumbs,
            "toolbar" to materialToolbar, "emptyStateMessage" to emptyStateMessage,
        )
    )

    /** Main activity frame; the activity passes kind 5. */
    constructor(
        root: ConstraintLayout,
        switchView: ConstraintLayout,
        bottomMenuContainer: ConstraintLayout,
        ivMenu: ImageView,
        ivUpdateIcon: ImageView,
        overrideSettings: MaterialButton,
        progressUpdate: ProgressBar,
        velvoRioBadgeView: BadgeView,
        tvMenu: AppCompatTextView,
        kind: Int,
    ) : this(
        root, kind, mapOf(
            "switchView" to switchView, "bottomMenuContainer" to bottomMenuContainer, "ivMenu" to ivMenu, "ivUpdateIcon" to ivUpdateIcon,
            "overrideSettings" to overrideSettings, "progressUpdate" to progressUpdate,
            "velvoRioBadgeView" to velvoRioBadgeView, "tvMenu" to tvMenu,
        )
    )

    /**
     * For the three secondary constructors this is the root they were given. For the events list
     * it is the inflated view.
     */
    override fun getRoot(): View = rootView

    /**
     * The cast to T is erased here, so a view stored under the right name but of another type
     * throws ClassCastException in the calling getter. Example: on an events binding (kind 3),
     * recyclerView finds its "recyclerView" entry, while swipeRefresh throws IllegalStateException
     * "This layout has no view 'swipeRefresh'".
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> view(name: String): T =
        (views[name] ?: throw IllegalStateException("This layout has no view '$name'")) as T

    // Classwork list
    val chip: Chip get() = view("chip")
    val tvClasswork: MaterialTextView get() = view("tvClasswork")
    val swipeRefresh: SwipeRefreshLayout get() = view("swipeRefresh")
    val tabLayout: TabLayout get() = view("tabLayout")
    /**
     * Only the classwork-list constructor fills "progress". The documents browser stores its
     * progress view under "waitProgress", so reading progress on it throws.
     */
    val progress: WaitListProgress get() = view("progress")

    // Lists (classwork, documents, events)
    val recyclerView: RecyclerView get() = view("recyclerView")

    // Documents browser
    val fabDocument: MaterialButton get() = view("fabDocument")
    /** Shown and hidden with the breadcrumbs (the layout has no back button; the add button stays). */
    val fabDocumentsBack: View get() = breadCrumbs
    val emptyStateImage: ImageView get() = view("emptyStateImage")
    /**
     * The documents constructor stores its progressBar argument under "waitProgress", so
     * progressBar and waitProgress return the same view.
     */
    val progressBar: WaitProgress get() = view("waitProgress")
    val waitProgress: WaitProgress get() = view("waitProgress")
    /**
     * acceptedTasksList and rvDocumentsList both alias recyclerView, which the documents
     * constructor fills from its acceptedTasksList argument.
     */
    val acceptedTasksList: RecyclerView get() = recyclerView
    val rvDocumentsList: RecyclerView get() = recyclerView
    /**
     * swr aliases swipeRefresh. The documents constructor stores its swr argument under
     * "swipeRefresh", so both names reach that view.
     */
    val swr: SwipeRefreshLayout get() = swipeRefresh
    val breadCrumbs: BreadCrumbView get() = view("breadCrumbs")
    /**
     * tabFolderStack aliases breadCrumbs, so it works only on a documents binding.
     */
    val tabFolderStack: BreadCrumbView get() = breadCrumbs
    /**
     * "toolbar" is filled by the documents constructor and by bind for the events list. The
     * classwork-list and main-frame maps have no such key.
     */
    val toolbar: MaterialToolbar get() = view("toolbar")
    val materialToolbar: MaterialToolbar get() = toolbar
    val emptyStateMessage: MaterialTextView get() = view("emptyStateMessage")
    /**
     * Both aliases reach emptyStateMessage, so they throw on any binding other than the documents
     * browser.
     */
    val txtEmptyResults: MaterialTextView get() = emptyStateMessage
    val messageText: MaterialTextView get() = emptyStateMessage

    // Main activity frame: the bottom menu with the room/organization switch, the update
    // progress. The switch is typed by its base class here.
    val switchView: ConstraintLayout get() = view("switchView")
    /**
     * These read the same "switchView" entry as switchView but cast it to BranelorSwitch. The read
     * succeeds only when the view passed in is one, and otherwise throws ClassCastException.
     */
    val branelorSwitch: com.branelor.core.ui.customviews.BranelorSwitch get() = view("switchView")
    val organizationSwitch: com.branelor.core.ui.customviews.BranelorSwitch get() = view("switchView")
    val bottomMenuContainer: ConstraintLayout get() = view("bottomMenuContainer")
    val progressUpdate: ProgressBar get() = view("progressUpdate")
    val ivMenu: ImageView get() = view("ivMenu")
    val ivUpdateIcon: ImageView get() = view("ivUpdateIcon")
    val overrideSettings: MaterialButton get() = view("overrideSettings")
    val velvoRioBadgeView: BadgeView get() = view("velvoRioBadgeView")
    /**
     * badgeCount aliases velvoRioBadgeView and exists only on the main-frame binding.
     */
    val badgeCount: BadgeView get() = velvoRioBadgeView
    val tvMenu: AppCompatTextView get() = view("tvMenu")
    /**
     * textView aliases tvMenu and exists only on the main-frame binding.
     */
    val textView: AppCompatTextView get() = tvMenu

    // Events list
    val appBar: AppBarLayout get() = view("appBar")
    /**
     * "coordinator" is the root itself, cast in bind. Only the events binding has it, so
     * rootLayout works on that binding alone.
     */
    val coordinator: CoordinatorLayout get() = view("coordinator")
    val rootLayout: CoordinatorLayout get() = coordinator
    /**
     * The events list shares the "recyclerView" key, which bind fills from R.id.recyclerView.
     */
    val rvEventsList: RecyclerView get() = recyclerView
    val tvEventsEmptyResults: MaterialTextView get() = view("tvEventsEmptyResults")
    /**
     * Stored and returned as a plain View, because bind looks it up without a narrower type.
     */
    val calendarView: View get() = view("calendarView")

    /**
     * Builds only the events list. The other three variants come only from the secondary
     * constructors.
     */
    companion object {
        /** Inflates the events list layout. */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ClassworkListBinding {
            // Inflates with attachToRoot false and adds the root to parent afterwards only when
            // attachToParent is true. A null parent skips the add.
            val view = inflater.inflate(R.layout.classwork_list, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        // Null parent and no attach, so the root comes back detached.
        fun inflate(inflater: LayoutInflater): ClassworkListBinding = inflate(inflater, null, false)

        /** Binds the events list layout. */
        fun bind(view: View): ClassworkListBinding {
            // Every events view is required. A missing id throws NullPointerException with its
            // resource name, and a root that is not a CoordinatorLayout throws ClassCastException
            // at the cast below.
            fun need(id: Int): View = ViewBindings.findChildViewById<View>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Kind 3 marks the events list. The keys here are the names that the events getters
            // and the shared toolbar and recyclerView getters look up.
            return ClassworkListBinding(
                view, 3, mapOf(
                    "coordinator" to view as CoordinatorLayout, "appBar" to need(R.id.appBar),
                    "toolbar" to need(R.id.toolbar), "recyclerView" to need(R.id.recyclerView),
                    "tvEventsEmptyResults" to need(R.id.tvEventsEmptyResults),
                    "calendarView" to need(R.id.calendarView),
                )
            )
        }
    }
}
