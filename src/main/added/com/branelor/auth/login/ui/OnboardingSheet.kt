package com.branelor.auth.login.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.branelor.auth.login.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The app's Compose theme (Material 3 with its default colours). */
@Composable
fun BranelorTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}

/**
 * A bottom sheet that presents a feature: a title and text, the feature's own title and text, a
 * primary button that opens the feature ([onCheckFeature]), and two ways out: remind me later
 * ([onRemindMeLater]) or remove ([onRemove], drawn in red when [highlightDelete]). [context] names
 * the sheet (test tag); the optional checkbox starts as [checkboxChecked].
 */
@Composable
fun RemindMeLaterOrDeleteSheet(
    context: String,
    checkboxChecked: Boolean,
    showCheckbox: Boolean,
    highlightDelete: Boolean,
    removeText: String,
    onRemove: () -> Unit,
    onRemindMeLater: () -> Unit,
    onCheckFeature: () -> Unit,
    sheetTitle: String,
    sheetContent: String,
    featureTitle: String,
    featureContent: String,
    primaryButtonContent: String,
) {
    var checked by remember { mutableStateOf(checkboxChecked) }
    Surface(modifier = Modifier.fillMaxWidth().testTag(context), shape = MaterialTheme.shapes.large) {
        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = sheetTitle, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(text = sheetContent)
            Text(text = featureTitle, fontWeight = FontWeight.Bold)
            Text(text = featureContent)
            if (showCheckbox) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = checked, onCheckedChange = { checked = it })
                }
            }
            Button(onClick = onCheckFeature, modifier = Modifier.fillMaxWidth()) { Text(primaryButtonContent) }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                TextButton(onClick = onRemove) {
                    Text(removeText, color = if (highlightDelete) Color.Red else Color.Unspecified)
                }
                TextButton(onClick = onRemindMeLater) { Text(stringResource(R.string.remind_me_later)) }
            }
        }
    }
}
