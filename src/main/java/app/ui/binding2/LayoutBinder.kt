/*
 * Holds either the views of one inflated layout or the parts of a batch file store, depending on
 * which constructor built it. Each constructor fixes variant and fills the shared untyped slots,
 * and getRoot and the batch methods cast those slots back to concrete types. In the storage form,
 * nextBatch takes the next file from the granted store that is not already locked. It records that
 * file with its temp file in lockedBatches and passes a path-based BatchId to the callback.
 * readBatch finds that entry again by path, writeData picks a store from the consent ordinal and
 * runs a DataWriteTask on the executor, and inflate builds a variant 10 binder from a layout
 * resource.
 */
package app.ui.binding2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import binding.RootBinding
import bindings.LoadingBinding
import views.ViewFinder
import callbacks.BatchWriteCallback as WriteCallback
import com.branelor.core.ui.customviews.TimeAgo
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import executors.ExecutorUtils as ExecutorTasks
import telemetry.DatadogContext
import files.BatchFileStore
import files.BatchMetadataReaderWriter
import files.FileMover
import files.FilePersistenceConfig
import logging.Logger as InternalLogger
import orchestration.BatchEventsReaderWriter
import orchestration.BatchFileOrchestrator
import storage.BatchCallbackResult
import storage.BatchFileEntry
import storage.BatchId
import storage.BatchReadResult
import storage.BatchWriter
import storage.DataWriteTask
import java.io.File
import java.util.concurrent.ExecutorService

/**
 * Shared holder for several layout bindings and the batch storage. [variant] tells which one an
 * instance is; the slots hold that variant's views, or the storage collaborators for variant 7.
 */
@Suppress("UNCHECKED_CAST")
class LayoutBinder : RootBinding, BatchWriter {
    /**
     * Set by every constructor, either from an argument or as a fixed 0, 1, 2, 6 or 7. getRoot
     * casts rootOrExecutor according to it, so a root whose type does not match the variant throws
     * ClassCastException there.
     */
    @JvmField val variant: Int
    /**
     * The root view in the layout forms, or the ExecutorService that writeData submits its task to
     * in the storage form.
     */
    @JvmField val rootOrExecutor: Any
    /**
     * In the storage form, the BatchFileStore that nextBatch reads from and that writeData uses
     * for consent ordinal 0.
     */
    @JvmField val grantedOrchestrator: Any
    /**
     * In the storage form, the BatchFileStore that writeData uses for consent ordinal 2.
     */
    @JvmField val pendingOrchestrator: Any
    @JvmField val batchEventsReaderWriter: Any
    @JvmField val batchMetadataReaderWriter: Any
    @JvmField val fileMover: Any
    @JvmField val internalLogger: Any
    @JvmField val filePersistenceConfig: Any
    /**
     * In the storage form, a LinkedHashSet of the BatchFileEntry values handed out by nextBatch.
     * nextBatch and readBatch also use it as their monitor.
     */
    @JvmField val lockedBatches: Any
    @JvmField val lock: Any

    /**
     * The caller chooses variant, and getRoot later casts root by it. For example, inflate passes
     * a ConstraintLayout with 10, which is the type getRoot expects for 10.
     */
    constructor(
        root: ViewGroup,
        button: View,
        input: View,
        inputLayout: View,
        label1: View,
        label2: View,
        label3: View,
        label4: AppCompatTextView,
        label5: AppCompatTextView,
        extra: View,
        variant: Int,
    ) {
        this.variant = variant
        rootOrExecutor = root
        grantedOrchestrator = button
        pendingOrchestrator = input
        batchEventsReaderWriter = inputLayout
        batchMetadataReaderWriter = label1
        fileMover = label2
        internalLogger = label3
        filePersistenceConfig = label4
        lockedBatches = label5
        lock = extra
    }

    /**
     * Here container goes to fileMover and textView to batchMetadataReaderWriter. Slot order
     * differs from constructor to constructor, so code reading a slot must follow the mapping of
     * the constructor that built the instance.
     */
    constructor(
        root: ViewGroup,
        button: MaterialButton,
        firstView: View,
        secondView: View,
        container: ViewGroup,
        recyclerView: RecyclerView,
        thirdView: View,
        fourthView: View,
        fifthView: View,
        textView: TextView,
        variant: Int,
    ) {
        this.variant = variant
        rootOrExecutor = root
        grantedOrchestrator = button
        pendingOrchestrator = firstView
        batchEventsReaderWriter = secondView
        fileMover = container
        internalLogger = recyclerView
        filePersistenceConfig = thirdView
        lockedBatches = fourthView
        lock = fifthView
        batchMetadataReaderWriter = textView
    }

    /**
     * The LoadingBinding is stored in lock, and the two texts go to batchMetadataReaderWriter and
     * fileMover.
     */
    constructor(
        root: ConstraintLayout,
        container: ViewGroup,
        autoComplete: AutoCompleteTextView,
        inputLayout: TextInputLayout,
        firstView: View,
        secondView: View,
        loading: LoadingBinding,
        thirdView: View,
        firstText: TextView,
        secondText: TextView,
        variant: Int,
    ) {
        this.variant = variant
        rootOrExecutor = root
        grantedOrchestrator = container
        pendingOrchestrator = autoComplete
        batchEventsReaderWriter = inputLayout
        internalLogger = firstView
        lockedBatches = secondView
        lock = loading
        filePersistenceConfig = thirdView
        batchMetadataReaderWriter = firstText
        fileMover = secondText
    }

    /**
     * The only constructor that fixes variant 7 and creates its own lockedBatches set and lock
     * object. The batch methods cast slots to the types given here, so they work only on instances
     * built by it.
     */
    constructor(
        executorService: ExecutorService,
        grantedOrchestrator: BatchFileOrchestrator,
        pendingOrchestrator: BatchFileOrchestrator,
        batchEventsReaderWriter: BatchEventsReaderWriter,
        batchMetadataReaderWriter: BatchMetadataReaderWriter,
        fileMover: FileMover,
        internalLogger: InternalLogger,
        filePersistenceConfig: FilePersistenceConfig,
    ) {
        variant = 7
        rootOrExecutor = executorService
        this.grantedOrchestrator = grantedOrchestrator
        this.pendingOrchestrator = pendingOrchestrator
        this.batchEventsReaderWriter = batchEventsReaderWriter
        this.batchMetadataReaderWriter = batchMetadataReaderWriter
        this.fileMover = fileMover
        this.internalLogger = internalLogger
        this.filePersistenceConfig = filePersistenceConfig
        // Starts empty, so the first nextBatch call excludes no files.
        lockedBatches = LinkedHashSet<BatchFileEntry>()
        lock = Any()
    }

    /**
     * Fixed variant 0, so getRoot casts card as a MaterialCardView.
     */
    constructor(
        card: MaterialCardView,
        firstChip: Chip,
        secondChip: Chip,
        icon: AppCompatImageView,
        title: TextView,
        divider: View,
        subtitle: TextView,
        body: TextView,
        timeAgo: TimeAgo,
        marker: View,
    ) {
        variant = 0
        rootOrExecutor = card
        grantedOrchestrator = firstChip
        pendingOrchestrator = secondChip
        batchEventsReaderWriter = icon
        batchMetadataReaderWriter = title
        filePersistenceConfig = divider
        fileMover = subtitle
        internalLogger = body
        lock = timeAgo
        lockedBatches = marker
    }

    /**
     * Fixed variant 1, which getRoot also treats as a MaterialCardView root.
     */
    constructor(
        card: MaterialCardView,
        firstChip: Chip,
        secondChip: Chip,
        thirdChip: Chip,
        icon: AppCompatImageView,
        title: TextView,
        label: AppCompatTextView,
        body: TextView,
        divider: View,
        timeAgo: TimeAgo,
    ) {
        variant = 1
        rootOrExecutor = card
        grantedOrchestrator = firstChip
        pendingOrchestrator = secondChip
        internalLogger = thirdChip
        batchEventsReaderWriter = icon
        batchMetadataReaderWriter = title
        lockedBatches = label
        fileMover = body
        filePersistenceConfig = divider
        lock = timeAgo
    }

    /**
     * Fixed variant 2, so getRoot expects the ConstraintLayout root given here.
     */
    constructor(
        root: ConstraintLayout,
        button: MaterialButton,
        title: TextView,
        content: ConstraintLayout,
        label: AppCompatTextView,
        loading: LoadingBinding,
        recyclerView: RecyclerView,
        divider: View,
        firstText: TextView,
        secondText: TextView,
    ) {
        variant = 2
        rootOrExecutor = root
        grantedOrchestrator = button
        batchMetadataReaderWriter = title
        pendingOrchestrator = content
        batchEventsReaderWriter = label
        lockedBatches = loading
        lock = recyclerView
        filePersistenceConfig = divider
        fileMover = firstText
        internalLogger = secondText
    }

    /**
     * Fixed variant 6, which getRoot maps to a ConstraintLayout root.
     */
    constructor(
        root: ConstraintLayout,
        firstButton: MaterialButton,
        secondButton: MaterialButton,
        thirdButton: MaterialButton,
        input: TextInputEditText,
        firstList: RecyclerView,
        secondList: RecyclerView,
        fab: FloatingActionButton,
        firstText: TextView,
        secondText: TextView,
    ) {
        variant = 6
        rootOrExecutor = root
        grantedOrchestrator = firstButton
        pendingOrchestrator = secondButton
        batchEventsReaderWriter = thirdButton
        internalLogger = input
        filePersistenceConfig = firstList
        lockedBatches = secondList
        lock = fab
        batchMetadataReaderWriter = firstText
        fileMover = secondText
    }

    /**
     * Variants 0–1 give a MaterialCardView; 2–4, 6 and 8–11 give a ConstraintLayout; 5 gives a
     * SwipeRefreshLayout. Any other value is cast to CoordinatorLayout, and a wrong cast throws.
     */
    override fun getRoot(): View {
        return when (variant) {
            0, 1 -> rootOrExecutor as MaterialCardView
            2, 3, 4 -> rootOrExecutor as ConstraintLayout
            5 -> rootOrExecutor as SwipeRefreshLayout
            6, 8, 9, 10, 11 -> rootOrExecutor as ConstraintLayout
            else -> rootOrExecutor as CoordinatorLayout
        }
    }

    /**
     * Files already in lockedBatches are excluded from the lookup, so two calls give different
     * files while both entries remain. If the store has no further file, noBatchCallback runs and
     * nothing is recorded.
     */
    override fun nextBatch(
        noBatchCallback: () -> Unit,
        batchCallback: (BatchId, BatchCallbackResult) -> Unit
    ) {
        val nextMainFile: File
        val currentNextFile: File
        // Choosing the file and registering it happen under one monitor, so concurrent callers
        // cannot pick the same file.
        synchronized(lockedBatches) {
            val batchFileStore = grantedOrchestrator as BatchFileStore
            val currentBatchFilesInProgress = lockedBatches as LinkedHashSet<BatchFileEntry>
            val batchFiles = currentBatchFilesInProgress.map { it.file }.toSet()
            val nextFile = batchFileStore.nextFile(batchFiles)
            if (nextFile == null) {
                noBatchCallback()
                return
            }
            nextMainFile = nextFile
            // The paired temp file is stored in the entry and also passed in the callback result.
            currentNextFile = (grantedOrchestrator as BatchFileStore).tempFileFor(nextMainFile)
            currentBatchFilesInProgress.add(
                BatchFileEntry(
                    nextMainFile,
                    currentNextFile
                )
            )
        }
        // Runs after the monitor is released, so a slow callback does not block other nextBatch or
        // readBatch callers.
        batchCallback(
            BatchId(nextMainFile.absolutePath),
            BatchCallbackResult(currentNextFile, this, nextMainFile)
        )
    }

    /**
     * Matches the entry whose main file's absolute path equals batchId.value, which is how
     * nextBatch built the id. An id that is not in the set returns without calling back.
     */
    override fun readBatch(
        batchId: BatchId,
        callback: (BatchReadResult) -> Unit
    ) {
        val currentBatchFilesInProgress = lockedBatches as LinkedHashSet<BatchFileEntry>
        val entry = synchronized(currentBatchFilesInProgress) {
            currentBatchFilesInProgress.firstOrNull {
                it.file.absolutePath == batchId.value
            }
        }
        if (entry == null) {
            return
        }
        callback(BatchReadResult(this, entry))
    }

    override fun writeData(
        datadogContext: DatadogContext,
        writeFlag: Boolean,
        callback: WriteCallback
    ) {
        // Consent ordinals: 0 writes through the granted orchestrator, 1 has none, 2 the pending one.
        val orchestrator: BatchFileStore? = when (datadogContext.consent.ordinal) {
            0 -> grantedOrchestrator as BatchFileStore
            1 -> null
            2 -> pendingOrchestrator as BatchFileStore
            else -> throw NoWhenBranchMatchedException()
        }
        // DataWriteTask receives this binder, the chosen store (null for ordinal 1), and the flag
        // and callback unchanged. It is then handed to ExecutorTasks.executeSafe with the executor
        // slot, the label "Data write" and the logger.
        val dataWriteTask = DataWriteTask(this, orchestrator, writeFlag, callback)
        ExecutorTasks.executeSafe(
            rootOrExecutor as ExecutorService,
            "Data write",
            internalLogger as InternalLogger,
            dataWriteTask
        )
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): LayoutBinder {
            val view = inflater.inflate(2131558704, parent, false)
            // Starts at the first id looked up, so a missing button is reported under its own
            // name.
            var id = 2131362058
            // Looks up each required child; the first missing one is reported by its resource name.
            run lookup@{
                val button = ViewFinder.findById(2131362058, view) as MaterialButton? ?: return@lookup
                // Each successful lookup moves id to the next child before that child is looked
                // up, so when a lookup fails, id still holds the failing child.
                id = 2131362363
                val editText = ViewFinder.findById(2131362363, view) as TextInputEditText? ?: return@lookup
                id = 2131363161
                val inputLayout = ViewFinder.findById(2131363161, view) as TextInputLayout? ?: return@lookup
                id = 2131363448
                val label1 = ViewFinder.findById(2131363448, view) as AppCompatTextView? ?: return@lookup
                id = 2131363449
                // This child and the last one are only checked for presence; they are not passed
                // to the constructor.
                if (ViewFinder.findById(2131363449, view) as AppCompatTextView? == null) return@lookup
                id = 2131363450
                val label3 = ViewFinder.findById(2131363450, view) as AppCompatTextView? ?: return@lookup
                id = 2131363451
                val label4 = ViewFinder.findById(2131363451, view) as AppCompatTextView? ?: return@lookup
                id = 2131363452
                val label5 = ViewFinder.findById(2131363452, view) as AppCompatTextView? ?: return@lookup
                id = 2131363453
                val label6 = ViewFinder.findById(2131363453, view) as AppCompatTextView? ?: return@lookup
                id = 2131363476
                val label7 = ViewFinder.findById(2131363476, view) as AppCompatTextView? ?: return@lookup
                id = 2131363523
                if (ViewFinder.findById(2131363523, view) as View? == null) return@lookup
                // Returning from inside the run block skips the throw below. The inflated view is
                // cast to ConstraintLayout, which getRoot expects for variant 10.
                return LayoutBinder(
                    view as ConstraintLayout,
                    button,
                    editText,
                    inputLayout,
                    label1,
                    label3,
                    label4,
                    label5,
                    label6,
                    label7,
                    10
                )
            }
            // Reached only through return@lookup. getResourceName turns the recorded id into the
            // name used in the exception message.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
    }
}
