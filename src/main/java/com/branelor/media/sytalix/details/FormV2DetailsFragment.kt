/*
 * Shows one form's questions in a list and drives its submission from a fragment bound to
 * FormV2ViewModel. The fragment inflates its view binding and fills the header from the navigation
 * argument's close date and description. It then attaches a question adapter that is created once
 * in onCreate, so the adapter outlives each view. After that the ViewModel leads: its flows and
 * LiveData toggle progress, snackbars, toasts and the empty state, redraw or scroll to single
 * rows, and hand events to helper handlers. Back, system back, submission and discard all leave
 * through finishOrNavigateBack, which asks first when any item has changes; navigateBack skips
 * that check.
 */
package com.branelor.media.sytalix.details

import dorneza.QuestionAdapter
import app.forms.details.FormV2BindingHandler
import app.forms.details.FormV2DetailsHandler
import app.forms.details.FormV2QuestionSubmitter
import app.forms.details.QuestionSelection
import app.classwork.ui.ClassworkFragmentCallbacks
import androidx.core.os.bundleOf
import app.forms.details.FormCountUpdater
import app.forms.details.FormV2ListUpdater
import app.forms.details.QuestionPosition
import ui.UiText
import app.auth.login.AppConfig
import app.branelor.support.FormV2DetailsBinding
import display.WindowUtils
import events.EventObserver
import extensions.isNotNullAndNotEmpty
import text.MovementHandler
import utils.collectLatestWithLifecycle
import extensions.collectWithLifecycle
import utils.formatDateWithPattern
import utils.showConfirmationDialog
import app.media.ViewUtils
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Hilt injects this fragment, and the ViewModel is scoped to it, so form state survives view
 * recreation while the fragment stays on the back stack.
 */
@AndroidEntryPoint
class FormV2DetailsFragment : Hilt_FormV2DetailsFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so code that can run outside the view's
     * lifetime reaches it with binding?.
     */
    private var binding: FormV2DetailsBinding? = null
    val viewModel: FormV2ViewModel by viewModels()
    val formArgs: FormV2Args by navArgs()
    /**
     * Reading this before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var individualFormAdapter: QuestionAdapter
    var pendingText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built here rather than in onViewCreated, so one instance is reattached to
        // each new RecyclerView.
        individualFormAdapter = QuestionAdapter(viewModel)
        // These strings are resolved from resources here, so the ViewModel can report upload
        // errors without a Context.
        viewModel.fileTooLargeMessage = getString(R.string.file_upload_file_too_large)
        viewModel.fileNotAllowedMessage = getString(R.string.file_upload_file_not_allowed)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = FormV2DetailsBinding.inflate(layoutInflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Below Android 11 (API 30) this runs on every start, and onStart comes after
        // onViewCreated, so this pan mode replaces the resize mode set further down.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.let { binding ->
            viewLifecycleOwner.lifecycleScope.launch {
                // An empty item list hides the RecyclerView; any item shows it again.
                viewModel.formItems.collect { items ->
                    binding.rvQuestions.isVisible = items.isNotEmpty()
                }
            }
            lifecycleScope.launch {
                binding.rvQuestions.scrollToPosition(0)
            }
            // A null or empty close date hides the whole row, so no date is formatted.
            binding.closeDateLayout.isVisible = formArgs.form.closeDate.isNotNullAndNotEmpty()
            if (formArgs.form.closeDate.isNotNullAndNotEmpty()) {
                binding.closeDateValue.text = formatDateWithPattern(
                    formArgs.form.closeDate, AppConfig.current().datePattern
                )
            }
            binding.tvFormDescription.isVisible = formArgs.form.description.isNotNullAndNotEmpty()
            binding.tvFormDescription.apply {
                if (formArgs.form.description.isNotNullAndNotEmpty()) {
                    // orEmpty only satisfies the nullable type, because the branch already ensures
                    // text is present.
                    this.setExpandableText(formArgs.form.description.orEmpty())
                    this.movementMethod = MovementHandler().apply {
                        this.onLinkClick = { url ->
                            try {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            } catch (e: ActivityNotFoundException) {
                                // No installed app handles this link.
                            }
                        }
                    }
                    this.background = ContextCompat.getDrawable(
                        binding.root.context, R.drawable.background_rounded_8
                    )
                    // The tint is applied to the drawable just assigned, turning the rounded shape
                    // light gray.
                    this.background.setTint(
                        ContextCompat.getColor(
                            binding.root.context, R.color.lightGray
                        )
                    )
                }
            }

            // On API 30 and above, the keyboard height becomes bottom padding on the list: an 800
            // px keyboard gives 800 px of padding, and hiding it gives 0. The insets are returned
            // unconsumed so that child views still receive them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowUtils.applyEdgeToEdge(requireActivity().window)
                binding.root.setOnApplyWindowInsetsListener { _, insets ->
                    // Keeps the last questions above the keyboard
                    val imeBottom = insets.getInsets(WindowInsets.Type.ime()).bottom
                    binding.rvQuestions.updatePadding(bottom = imeBottom)
                    insets
                }
            } else {
                requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }

            binding.rvQuestions.apply {
                this.layoutManager = LinearLayoutManager(
                    requireContext(), RecyclerView.VERTICAL, false
                )
                this.adapter = individualFormAdapter
                this.setHasFixedSize(false)
                // Returning false never consumes a touch, so the list keeps handling its own
                // scrolling.
                this.setOnTouchListener { _, _ ->
                    false
                }
            }
            val clickListener = View.OnClickListener {
                finishOrNavigateBack()
            }
            binding.btnBack.setOnClickListener(clickListener)
            // The callback is tied to viewLifecycleOwner, so it is removed with the view. Being
            // enabled, it sends every system back press to finishOrNavigateBack.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        finishOrNavigateBack()
                    }
                })

            viewModel.formState.collectWithLifecycle(
                lifecycleOwner = viewLifecycleOwner
            ) { questions ->
                binding.progress.isVisible = false
                // Any form state means loading has ended, so progress is hidden before the counts
                // are updated.
                FormCountUpdater(this@FormV2DetailsFragment, view, binding).update(questions)
            }
            viewModel.snackbarMessage.collectWithLifecycle(
                viewLifecycleOwner
            ) { message ->
                if (!message.isNullOrEmpty()) {
                    Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
                }
            }
            viewModel.loading.observe(
                viewLifecycleOwner,
                EventObserver { isLoading: Boolean ->
                    binding.progress.isVisible = isLoading
                })
            // A successful submission still passes through finishOrNavigateBack, including its
            // unsaved-changes check.
            viewModel.submitted.observe(viewLifecycleOwner) { submitted ->
                binding.progress.isVisible = false
                if (submitted) {
                    finishOrNavigateBack()
                }
            }
            viewModel.toastMessage.observe(viewLifecycleOwner) { message ->
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
            viewModel.noQuestions.observe(viewLifecycleOwner) { isEmpty ->
                binding.tvNoQuestions.isVisible = isEmpty
            }
            viewModel.errorEvent.observe(viewLifecycleOwner, EventObserver { message: String ->
                Snackbar.make(requireView(), message, Snackbar.LENGTH_SHORT).show()
            })
            // This leaves directly, without hiding the keyboard, resetting the form or asking for
            // confirmation.
            viewModel.navigateBack.collectWithLifecycle(
                viewLifecycleOwner
            ) {
                findNavController().navigateUp()
            }

            // The disclosure's answer records the signature and scrolls back to its question
            // (FormV2DetailsHandler kind 0); a fragment keeps one listener per key.
            setFragmentResultListener("Approved") { requestKey, bundle ->
                FormV2DetailsHandler(0, this@FormV2DetailsFragment, binding).invoke(requestKey, bundle)
            }

            // The e-mail check's answer: a validated e-mail sends the form (ClassworkFragmentCallbacks kind 1).
            setFragmentResultListener("EmailValidation") { requestKey, bundle ->
                ClassworkFragmentCallbacks(1, this@FormV2DetailsFragment).invoke(requestKey, bundle)
            }
            // A signature question's Accept opens its disclosure; Submit of a signed form opens the e-mail check.
            viewLifecycleOwner.lifecycleScope.launch {
                // Every event on formDetailsEvents is cast to QuestionSelection; an event of any
                // other type throws ClassCastException.
                viewModel.formDetailsEvents.collect { FormV2QuestionSubmitter(this@FormV2DetailsFragment)(it as QuestionSelection) }
            }
            // The destination receives the form's id under the key "formUniqueId".
            viewModel.errorMessageLive.observe(viewLifecycleOwner, EventObserver { _: Boolean ->
                findNavController().navigate(R.id.action_form_v2_details_to_email_validation, bundleOf("formUniqueId" to formArgs.form.id))
            })

            viewModel.discardRequest.collectWithLifecycle(viewLifecycleOwner)
            {
                finishOrNavigateBack()
            }
        }

        // With collectLatest, a newer color cancels any earlier handling still in progress.
        // Because this sits outside binding?.let, binding is read with ?.
        viewModel.brandColor.collectLatestWithLifecycle(
            viewLifecycleOwner
        ) { color ->
            binding?.appBar?.setBackgroundColor(color)
        }
        viewModel.authorizationIntent.collectWithLifecycle(
            lifecycleOwner = viewLifecycleOwner
        ) {
            startActivity(it)
        }

        // Only the changed row is rebound, not the whole list.
        viewModel.questionChanged.observe(viewLifecycleOwner) { position ->
            individualFormAdapter.notifyItemChanged(position)
        }
        // A null binding makes this a no-op.
        viewModel.scrollToQuestion.observe(viewLifecycleOwner) { position ->
            binding?.rvQuestions?.smoothScrollToPosition(position)
        }
        // Submit's check (the footer's ActionClickListener): its marks redraw their rows, the list
        // goes to the first unanswered question, invalid e-mails and phones say so, and a form with
        // nothing answered says so.
        viewModel.elements.observe(viewLifecycleOwner) { FormV2ListUpdater(this, 2).invoke(it) }
        viewModel.items.observe(viewLifecycleOwner) { FormV2ListUpdater(this, 0).invoke(it) }
        viewModel.brandState.observe(viewLifecycleOwner) { FormV2ListUpdater(this, 1).invoke(it) }
        // A null binding skips the handler, and the event stays consumed.
        viewModel.descriptionLive.observe(viewLifecycleOwner, EventObserver { first: QuestionPosition ->
            binding?.let { FormV2BindingHandler(it, 0).invoke(first) }
        })
        // The boolean is wrapped in UiText before it reaches the binding handler.
        viewModel.errorLive.observe(viewLifecycleOwner, EventObserver { shown: Boolean ->
            binding?.let { FormV2BindingHandler(it, 1).invoke(UiText(shown)) }
        })
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the RecyclerView be released, because the adapter is created
        // in onCreate and outlives the view.
        binding?.rvQuestions?.adapter = null
        binding = null
        super.onDestroyView()
    }

    /**
     * The keyboard is hidden first. If any current item reports changes, for example one edited
     * answer out of three, a confirmation dialog decides: confirming resets the form and navigates
     * up, while dismissing keeps the user on the form. With no changed items, or an empty list,
     * the method resets the form and leaves at once.
     */
    fun finishOrNavigateBack() {
        binding?.root?.let {
            ViewUtils.hideKeyboard(it)
        }

        // This reads the current value synchronously instead of collecting it, so the decision
        // reflects the items at the moment of the call.
        val hasOpenDialog = viewModel.formItems.value.any {
            it.hasChanges()
        }

        if (hasOpenDialog) {
            val ctx = requireContext()
            showConfirmationDialog(
                context = ctx,
                title = R.string.assignment_confirm_submission_dialog_title_local_string_title,
                message = R.string.assignment_confirm_submission_dialog_title_local_string,
                onConfirm = {
                    viewModel.resetForm()
                    findNavController().navigateUp()
                }
            )
        } else {
            // The form is reset before navigating up, so leaving never keeps partly entered
            // answers in the ViewModel.
            viewModel.resetForm()
            findNavController().navigateUp()
        }
    }
}
