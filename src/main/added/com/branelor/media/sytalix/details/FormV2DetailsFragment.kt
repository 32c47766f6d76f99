package com.branelor.media.sytalix.details

import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.core.AppDependencies
import com.branelor.app.R
import com.branelor.media.sytalix.details.models.FormV2UI
import dagger.hilt.internal.GeneratedComponentManager
import formsdata.FormV2AnswerDTO
import formsdata.FormV2AnswersDTO
import formsdata.FormV2FileDTO
import formsdata.FormV2QuestionDTO
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Stands in for the first-commit FormV2DetailsFragment (same name, src/main/java), which waits for its
 * question adapter (dorneza/QuestionAdapter) and a view model with the members it reads. A form's
 * questions: a text answer is typed, a file answer is picked and uploaded at once; Submit checks that
 * every required question is answered, sends the answers and goes back. A tapped chosen file opens in
 * the gallery (a picture) or the web page screen (any other file).
 */
class FormV2DetailsFragment : Fragment() {
    private val api get() = ((requireActivity().application as GeneratedComponentManager<*>).generatedComponent() as AppDependencies).formsV2Api()
    private val form: FormV2UI get() = requireArguments().getParcelable("form")!!
    private var questions: List<FormV2QuestionDTO> = emptyList()
    /** The answers given so far, kept while the screen is left for an opened file. */
    private val texts = HashMap<String, String>()
    private val files = HashMap<String, FormV2FileDTO>()
    private var pickingFor: String? = null
    private lateinit var root: View

    private val picker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { upload(it) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.form_v2_details_screen, container, false)
        root.findViewById<TextView>(R.id.tvFormTitle).text = form.name
        root.findViewById<TextView>(R.id.tvFormDescription).text = form.description.orEmpty()
        root.findViewById<Button>(R.id.btnSubmit).setOnClickListener { submit() }
        viewLifecycleOwner.lifecycleScope.launch {
            val loaded = runCatching { api.getForm(form.id) }.getOrNull()
            root.findViewById<View>(R.id.progress).isVisible = false
            if (loaded == null) return@launch toast(getString(R.string.form_v2_load_failed))
            questions = loaded.questions
            loaded.questions.forEach { addQuestion(root.findViewById(R.id.questions), it) }
        }
        return root
    }

    private fun addQuestion(list: LinearLayout, question: FormV2QuestionDTO) {
        val row = layoutInflater.inflate(R.layout.form_v2_question, list, false)
        row.findViewById<TextView>(R.id.tvQuestionTitle).text = if (question.required) question.title + " *" else question.title
        val answer = row.findViewById<EditText>(R.id.etAnswer)
        val choose = row.findViewById<Button>(R.id.btnChooseFile)
        if (question.type == "file_upload") {
            answer.isVisible = false
            choose.setOnClickListener { pickingFor = question.id; picker.launch("*/*") }
        } else {
            choose.isVisible = false
            answer.isSaveEnabled = false
            answer.setText(texts[question.id].orEmpty())
            answer.doAfterTextChanged { texts[question.id] = it.toString() }
        }
        row.tag = question.id
        list.addView(row)
        files[question.id]?.let { showFile(question.id, it) }
    }

    private fun showFile(questionId: String, file: FormV2FileDTO) {
        val fileName = root.findViewWithTag<View>(questionId).findViewById<TextView>(R.id.tvFileName)
        fileName.text = file.fileName
        fileName.setOnClickListener { open(file) }
    }

    private fun upload(uri: Uri) {
        val questionId = pickingFor ?: return
        val resolver = requireContext().contentResolver
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "file"
        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: return
        if (bytes.size > MAX_FILE_BYTES) return toast(getString(R.string.file_upload_file_too_large))
        val type = resolver.getType(uri) ?: "application/octet-stream"
        val part = MultipartBody.Part.createFormData("file", name, bytes.toRequestBody(type.toMediaTypeOrNull()))
        viewLifecycleOwner.lifecycleScope.launch {
            val file = runCatching { api.uploadFile(form.id, part) }.getOrNull() ?: return@launch toast(getString(R.string.file_upload_failed))
            files[questionId] = file
            showFile(questionId, file)
        }
    }

    private fun open(file: FormV2FileDTO) {
        if (file.mimeType.orEmpty().startsWith("image/")) {
            findNavController().navigate(R.id.galleryActivity, bundleOf("images" to arrayOf(file.url), "position" to 0))
        } else {
            findNavController().navigate(R.id.webViewFragment, bundleOf("url" to file.url, "title" to file.fileName))
        }
    }

    private fun submit() {
        var firstMissing: FormV2QuestionDTO? = null
        for (question in questions) {
            val answered = if (question.type == "file_upload") files.containsKey(question.id) else !texts[question.id].isNullOrBlank()
            val error = root.findViewWithTag<View>(question.id).findViewById<TextView>(R.id.tvQuestionError)
            error.isVisible = question.required && !answered
            if (error.isVisible && firstMissing == null) firstMissing = question
        }
        if (firstMissing != null) return toast(getString(R.string.form_v2_required_missing))
        val answers = questions.map { FormV2AnswerDTO(it.id, texts[it.id], files[it.id]?.id) }
        root.findViewById<View>(R.id.progress).isVisible = true
        viewLifecycleOwner.lifecycleScope.launch {
            val sent = runCatching { api.submit(form.id, FormV2AnswersDTO(answers)).isSuccessful }.getOrDefault(false)
            root.findViewById<View>(R.id.progress).isVisible = false
            if (!sent) return@launch toast(getString(R.string.form_v2_submit_failed))
            toast(getString(R.string.form_v2_submitted))
            findNavController().navigateUp()
        }
    }

    private fun toast(text: String) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }

    private companion object {
        const val MAX_FILE_BYTES = 10 * 1024 * 1024
    }
}
