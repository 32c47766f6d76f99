/*
 * Draws the language picker from the view model's state and sends user actions back through
 * sendAction. Rows send the selection, and the button submits it, then waits for the app's locales
 * to match the choice before leaving the screen.
 */
package com.branelor.auth.login.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.login.LanguagesViewModel
import app.auth.login.SubmitEmailAction
import app.language.Language
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalView
import androidx.navigation.findNavController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import v5.LocaleListContent

/**
 * The language screen: the supported languages with the current one selected; a tap selects a
 * language, the button applies it.
 */
@Composable
fun LanguageSelectionComponent(viewModel: LanguagesViewModel) {
    val state by viewModel.outputState.collectAsState()
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text(text = stringResource(R.string.language_selection_title), fontSize = 22.sp)
        // The spinner shows only while loading with no languages yet. A reload over an existing
        // list keeps the list and shows no spinner.
        if (state.isLoading && state.languages.items.isEmpty()) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally).padding(16.dp))
        }
        // weight(1f) gives the list all the height left after the title and button, so the button
        // stays at the bottom.
        LazyColumn(modifier = Modifier.weight(1f)) {
            val languages = state.languages.items
            val current = state.currentLanguage ?: Language("", "")
            // Each row (LocaleListContent) sends UpdateLanguage with its language.
            items(languages.size) { index ->
                LocaleListContent(languages, current, viewModel::sendAction)(this, index)
            }
        }
        // Read during composition, since onClick runs outside it. The scope is cancelled when this
        // composable leaves, which also stops a pending wait.
        val view = LocalView.current
        val scope = rememberCoroutineScope()
        Button(
            onClick = {
                val chosen = state.currentLanguage?.code
                viewModel.sendAction(SubmitEmailAction)
                // The screen closes once the choice is the app's language (a phone recreates the
                // screens in the new language then).
                scope.launch {
                    // Polls every 50 ms for up to 10 000 ms and compares ignoring case, so "en-US"
                    // and "en-us" match. When chosen is null or the tags never match, the wait
                    // runs until the timeout.
                    withTimeoutOrNull(10_000) {
                        while (!AppCompatDelegate.getApplicationLocales().toLanguageTags().equals(chosen, ignoreCase = true)) delay(50)
                    }
                    // Runs after a match or a timeout alike, so the screen closes either way.
                    view.findNavController().navigateUp()
                }
            },
            enabled = state.currentLanguage != null,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(text = stringResource(R.string.login_continue))
        }
    }
}
