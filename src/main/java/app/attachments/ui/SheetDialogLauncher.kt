/*
 * Opens bottom-sheet dialogs for picking attachments and for choosing filter items, and also
 * supplies small default implementations of several service interfaces. Each show method builds a
 * fresh dialog and wires the caller's lambdas into its listener fields. It then packs the options
 * into a Bundle, sets that Bundle as the dialog's arguments, and only then calls show with the
 * given FragmentManager. The single-selection and grouped variants both go through
 * showSelectionSheet with fixed flags. The overrides hold no shared state; the one with real logic
 * is the stack-trace trimmer, which folds repeated runs of frames.
 */
package app.attachments.ui

import analytics.AnalyticsEventLogger
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import androidx.fragment.app.FragmentManager
import clock.ElapsedTimeProvider
import com.branelor.attachments.AttachmentsBottomSheetDialog
import com.branelor.attachments.provider.domain.Attachment
import app.attachments.upload.Link
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.google.gson.internal.ObjectConstructor
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.android.ContextModifier
import device.DeviceInfoProvider
import extensions.isValidLimit
import factory.HasherFactory
import filter.FilterItem
import filter.GroupedFilterItem
import hashing.DigestHasher
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentSkipListMap
import monitoring.WallClock
import stacktrace.StackTraceTrimmingStrategy
import supply.InstanceSupplier
import telemetry.DeviceType

/**
 * Implements many unrelated interfaces in one class; outside the dialog helpers, each override
 * answers on its own without touching any field.
 */
class SheetDialogLauncher :
    AnalyticsEventLogger,
    ObjectConstructor<Any>,
    ContextModifier,
    StackTraceTrimmingStrategy,
    ElapsedTimeProvider,
    HasherFactory,
    WallClock,
    InstanceSupplier,
    DeviceInfoProvider {

    companion object {

        /**
         * Lives in the companion, so no instance is needed; listeners are assigned as dialog
         * fields, while every other option travels in the arguments Bundle under fixed string
         * keys.
         */
        fun showAttachmentsSheet(
            fragmentManager: FragmentManager,
            attachmentsList: ArrayList<Attachment>?,
            linksList: ArrayList<Link>? = arrayListOf(),
            sectionName: String,
            attachmentListener: (List<Attachment>) -> Unit,
            linkListener: (List<Link>) -> Unit = {},
            statusListener: (String, String?) -> Unit = { _, _ -> },
            imagesLimit: Int = 0,
            documentsLimit: Int = 0,
            formsAttachmentsLimit: Int = 0,
            isAltDescriptionRequired: Boolean = true
        ) {
            val bottomSheet = AttachmentsBottomSheetDialog()
            bottomSheet.attachmentListener = attachmentListener
            bottomSheet.linkListener = linkListener
            bottomSheet.statusListener = statusListener
            val bundle = Bundle()
            bundle.putParcelableArrayList("attachmentsList", attachmentsList)
            bundle.putParcelableArrayList("linksList", linksList)
            bundle.putString("sectionName", sectionName)
            // Links are never hidden and video is never shown from this entry point; callers
            // cannot change either flag.
            bundle.putBoolean("hideLinks", false)
            bundle.putBoolean("showVideo", false)
            bundle.putInt("imagesLimit", imagesLimit)
            bundle.putInt("documentsLimit", documentsLimit)
            // When formsAttachmentsLimit fails isValidLimit, the forms limit falls back to the sum
            // of the other two, e.g. imagesLimit 5 and documentsLimit 3 give 8.
            bundle.putInt(
                "formsAttachmentLimit",
                if (formsAttachmentsLimit.isValidLimit()) {
                    formsAttachmentsLimit
                } else {
                    imagesLimit + documentsLimit
                },
            )
            bundle.putBoolean("alt_description_required", isAltDescriptionRequired)
            bottomSheet.arguments = bundle
            // Every sheet opened here uses the same literal tag string.
            bottomSheet.show(fragmentManager, "javaClass")
        }

    }

    /**
     * Returns the dialog so the caller can keep a reference to it; T is carried only through
     * unchecked casts, since the dialog's listener fields are typed on FilterItem.
     */
    fun <T : FilterItem> showSelectionSheet(
        fm: FragmentManager,
        title: String,
        items: Array<T>,
        selectedItems: Array<T>,
        minOneSelected: Boolean = false,
        singleSelection: Boolean = false,
        isSearchable: Boolean = false,
        isSavingActive: Boolean = false,
        useListHeaders: Boolean = false,
        singleSelectionListener: (T) -> Unit = {},
        selectionListener: (List<T>) -> Unit = {},
        noFilterSelectionListener: () -> Unit = {}
    ): SelectionBottomSheetDialog<T> {
        val bottomSheet = SelectionBottomSheetDialog<T>()
        @Suppress("UNCHECKED_CAST")
        bottomSheet.singleSelectionFilter = { picked -> picked.firstOrNull()?.let { singleSelectionListener(it as T) } }
        @Suppress("UNCHECKED_CAST")
        bottomSheet.selectionFilter = selectionListener as (List<FilterItem>) -> Unit
        // The no-filter callback is the one stored in the dialog's selectionListener field.
        bottomSheet.selectionListener = noFilterSelectionListener
        // Installs a no-op items factory.
        bottomSheet.itemsFactory = { _, _ -> }
        val bundle = Bundle()
        bundle.putString("title", title)
        // Arrays are Serializable, but writing the Bundle out also requires every element to be
        // Serializable.
        bundle.putSerializable("items", items)
        bundle.putSerializable("selected_items", selectedItems)
        bundle.putBoolean("single_selection", singleSelection)
        bundle.putBoolean("is_saving_active", isSavingActive)
        bundle.putBoolean("min_one_selected", minOneSelected)
        bundle.putBoolean("list_headers", useListHeaders)
        bundle.putBoolean("is_search_active", isSearchable)
        bottomSheet.arguments = bundle
        bottomSheet.show(fm, "javaClass")
        return bottomSheet
    }

    /**
     * Preselects the first item whose id equals checkedItemId; with ids 1, 2 and 3 and
     * checkedItemId 2, the selection is item 2, and with no match the sheet opens with nothing
     * selected.
     */
    fun showSingleSelectionSheet(
        fragmentManager: FragmentManager,
        title: String,
        items: Array<FilterItem>,
        checkedItemId: Long,
        onSingleSelection: (FilterItem) -> Unit,
        onNoFilterSelected: () -> Unit
    ) {
        val selectedItems = arrayListOf<FilterItem>()
        items.firstOrNull { it.id == checkedItemId }?.let {
            selectedItems.add(it)
        }
        showSelectionSheet(
            fm = fragmentManager,
            title = title,
            items = items,
            selectedItems = selectedItems.toTypedArray(),
            singleSelection = true,
            singleSelectionListener = onSingleSelection,
            noFilterSelectionListener = onNoFilterSelected
        )
    }

    /**
     * Turns on saving and list headers and leaves the other flags false; no listeners are passed,
     * so selections reach only the default lambdas, which do nothing.
     */
    fun showSelectionSheetWithSelection(
        fragmentManager: FragmentManager,
        title: String,
        items: Array<GroupedFilterItem>,
        selectedItems: Array<GroupedFilterItem>
    ): SelectionBottomSheetDialog<GroupedFilterItem> {
        return showSelectionSheet(
            fragmentManager, title, items, selectedItems, isSavingActive = true, useListHeaders = true
        )
    }

    override fun getDeviceName(): String = ""

    override fun getDeviceBrand(): String = ""

    override fun getDeviceModel(): String = ""

    /**
     * Each call wraps a new SHA-256 MessageDigest, so hashers never share digest state; the
     * checked exception is rethrown unchecked.
     */
    override fun create(): Any {
        try {
            return DigestHasher(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Wall-clock time, which can jump if the system clock changes, unlike elapsedRealtime below.
     */
    override fun currentTimeMillis(): Long = System.currentTimeMillis()

    override fun getDeviceBuildId(): String = ""

    override fun getOsName(): String = ""

    override fun getOsMajorVersion(): String = ""

    override fun getDeviceType(): DeviceType = DeviceType.MOBILE

    // Collapses repeated runs of frames (e.g. from recursion), keeping at most ten copies of a repeated run.
    override fun getTrimmedStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Holds the most recent index at which each frame was seen; lookups rely on
        // StackTraceElement equality.
        val lastIndexes = HashMap<StackTraceElement, Int>()
        // Sized to the input, because the output never has more frames than the input.
        val trimmed = arrayOfNulls<StackTraceElement>(elements.size)
        // Counts the consecutive copies of the current run, the first occurrence included, which
        // is why it starts at 1.
        var repeatCount = 1
        var trimmedSize = 0
        var index = 0
        while (index < elements.size) {
            val element = elements[index]
            val previousIndex = lastIndexes[element]
            var last = index
            var repeated = false
            if (previousIndex != null) {
                // The distance back to the earlier occurrence is the candidate run length; the run
                // is checked only if a full copy of it fits before the end of the array.
                val windowSize = index - previousIndex
                if (index + windowSize <= elements.size) {
                    repeated = true
                    // The run starting at previousIndex must match the same number of frames
                    // starting at index, frame by frame.
                    for (offset in 0 until windowSize) {
                        if (elements[previousIndex + offset] != elements[index + offset]) {
                            repeated = false
                            break
                        }
                    }
                }
            }
            if (repeated && previousIndex != null) {
                val windowSize = index - previousIndex
                // Copies are kept only while fewer than ten exist, so the first occurrence plus
                // nine repeats survive. For A B A B A B C, two repeats of A B are kept and the
                // count reaches 3, so nothing is dropped.
                if (repeatCount < 10) {
                    System.arraycopy(elements, index, trimmed, trimmedSize, windowSize)
                    trimmedSize += windowSize
                    repeatCount++
                }
                // Jumps past the whole matched run whether it was copied or dropped, so its frames
                // are not examined one by one.
                last = windowSize - 1 + index
            } else {
                // A frame that does not start a repeat ends any run and resets the allowance of
                // ten for the next run.
                trimmed[trimmedSize] = elements[index]
                trimmedSize++
                repeatCount = 1
            }
            lastIndexes[element] = index
            index = last + 1
        }
        val result = arrayOfNulls<StackTraceElement>(trimmedSize)
        System.arraycopy(trimmed, 0, result, 0, trimmedSize)
        // A new array is returned only when frames were dropped; otherwise the caller gets back
        // the very array it passed in. The first trimmedSize slots are all filled, so the result
        // holds no nulls.
        if (trimmedSize < elements.size) {
            @Suppress("UNCHECKED_CAST")
            return result as Array<StackTraceElement>
        }
        return elements
    }

    override fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()

    override fun getOsVersion(): String = ""

    /**
     * Returns the given context unchanged.
     */
    override fun modifyContext(context: LDContext): LDContext = context

    override fun getArchitecture(): String = ""

    /**
     * Ignores the bundle; it only writes a debug line, and only when that tag is loggable at DEBUG
     * level.
     */
    override fun logEvent(bundle: Bundle) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    /**
     * Each call returns a new empty sorted concurrent map; its keys must be mutually comparable by
     * natural ordering, or inserting them throws ClassCastException.
     */
    override fun construct(): Any = ConcurrentSkipListMap<Any, Any>()

}
