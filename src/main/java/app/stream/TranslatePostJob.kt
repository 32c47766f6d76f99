package app.stream

import app.ui.FailureResult
import results.SuccessResult
import app.ui.TranslatingState
import kotlinx.coroutines.CoroutineScope
import posts.BasePost
import translation.TranslateError
import translation.TranslateSuccess

/**
 * Translates the post, or toggles an existing translation, and emits the states
 * to the view model's events
 */
fun translatePostJob(
    viewModel: StreamsViewModel,
    post: BasePost
): suspend CoroutineScope.() -> Unit = {

    viewModel.events.emit(TranslatingState(post))

    // Toggle translation if it is already shown
    // Or if is holding a previous translation
    if (post.isTranslated || post.translatedText.isNotEmpty()) {
        // Toggling reuses the stored translatedText, so no translate call is made.
        post.isTranslated = !post.isTranslated
        viewModel.events.emit(SuccessResult(post))
    } else {
        when (val result = viewModel.translatePostUseCase.x(
            post.originalText(),
            post.attachment.toString(),
            null
        )) {
            is TranslateSuccess -> {
                post.translatedText = result.data.text
                post.title = result.data.subject
                // This branch is reached only when isTranslated was false, so this always sets it
                // to true.
                post.isTranslated = !post.isTranslated
                viewModel.events.emit(SuccessResult(post))

            }
            is TranslateError -> {
                // The post is left unchanged, so a retry goes through the translate call again.
                viewModel.events.emit(FailureResult(0, 8, post, result.error))
            }
        }
    }
}
