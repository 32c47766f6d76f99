package com.branelor.core.ui.customviews

import app.ui.listeners.PermissionClickListener
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.provider.Settings
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.branelor.core.ui.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/**
 * Card that asks for a permission inside a screen: an optional large picture, a title, a
 * subtitle, and accept and deny buttons, plus a settings button that opens the app's
 * notification settings. A small prompt leaves the picture out.
 */
class PermissionEmbedded @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialCardViewStyle,
) : MaterialCardView(context, attrs, defStyleAttr) {

    /** Run by the accept button. */
    var onPrimaryAction: () -> Any? = {}

    /** Run by the deny button. */
    var onSecondaryAction: () -> Any? = {}

    private val image = ImageView(context).apply {
        adjustViewBounds = true
        isVisible = false
    }

    private val title = MaterialTextView(context).apply {
        setTypeface(typeface, Typeface.BOLD)
        gravity = Gravity.CENTER
    }

    private val subtitle = MaterialTextView(context).apply { gravity = Gravity.CENTER }

    private val denyButton = MaterialButton(
        context, null, com.google.android.material.R.attr.borderlessButtonStyle
    ).apply { setText(R.string.permission_embedded_deny) }

    private val settingsButton = MaterialButton(
        context, null, com.google.android.material.R.attr.borderlessButtonStyle
    ).apply {
        setText(R.string.permission_embedded_settings)
        isVisible = false
    }

    private val acceptButton = MaterialButton(context).apply {
        setText(R.string.permission_embedded_accept)
    }

    private var largeDrawable: Drawable? = null

    /** True for the small prompt, which leaves the large picture out. */
    @set:JvmName("updateSmallDialog")
    var isSmallDialog: Boolean = false
        set(value) {
            field = value
            showImage()
        }

    init {
        val padding = dp(PADDING_DP)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
        }
        val wrap = LinearLayout.LayoutParams.WRAP_CONTENT
        val match = LinearLayout.LayoutParams.MATCH_PARENT
        content.addView(image, LinearLayout.LayoutParams(wrap, wrap))
        content.addView(title, LinearLayout.LayoutParams(match, wrap))
        content.addView(subtitle, LinearLayout.LayoutParams(match, wrap))
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
        }
        buttons.addView(denyButton, LinearLayout.LayoutParams(wrap, wrap))
        buttons.addView(settingsButton, LinearLayout.LayoutParams(wrap, wrap))
        buttons.addView(acceptButton, LinearLayout.LayoutParams(wrap, wrap))
        content.addView(buttons, LinearLayout.LayoutParams(match, wrap))
        addView(content, LayoutParams(match, wrap))

        acceptButton.setOnClickListener(PermissionClickListener(this, 1))
        denyButton.setOnClickListener(PermissionClickListener(this, 0))
        settingsButton.setOnClickListener { openNotificationSettings() }

        val styled = context.obtainStyledAttributes(attrs, R.styleable.PermissionEmbedded, defStyleAttr, 0)
        styled.getText(R.styleable.PermissionEmbedded_permissionTitle)?.let { setTitleText(it) }
        styled.getText(R.styleable.PermissionEmbedded_permissionSubtitle)?.let { setSubtitleText(it) }
        styled.getText(R.styleable.PermissionEmbedded_permissionAcceptText)?.let { setAcceptButton(it) }
        styled.getText(R.styleable.PermissionEmbedded_permissionDenyText)?.let { setDenyButton(it) }
        setLargeDrawable(styled.getDrawable(R.styleable.PermissionEmbedded_permissionDrawable))
        isSmallDialog = styled.getBoolean(R.styleable.PermissionEmbedded_smallDialog, false)
        styled.recycle()
    }

    fun setTitleText(text: CharSequence?) {
        title.text = text
        title.isVisible = !text.isNullOrEmpty()
    }

    /** The subtitle shown. */
    val subtitleText: CharSequence? get() = subtitle.text

    fun setSubtitleText(text: CharSequence?) {
        subtitle.text = text
        subtitle.isVisible = !text.isNullOrEmpty()
    }

    fun setSubtitle(@StringRes textRes: Int) = setSubtitleText(context.getText(textRes))

    fun setAcceptButton(text: CharSequence?) {
        acceptButton.text = text
    }

    fun setDenyButton(text: CharSequence?) {
        denyButton.text = text
    }

    fun setSettingsButtonVisibility(visible: Boolean) {
        settingsButton.isVisible = visible
    }

    /** Picture shown above the title of the large prompt; null shows none. */
    fun setLargeDrawable(drawable: Drawable?) {
        largeDrawable = drawable
        showImage()
    }

    fun setSmallDialog(small: Boolean) {
        isSmallDialog = small
    }

    fun setOnAcceptClickListener(action: () -> Any?) {
        onPrimaryAction = action
    }

    fun setOnCancelClickListener(action: () -> Any?) {
        onSecondaryAction = action
    }

    private fun showImage() {
        image.setImageDrawable(largeDrawable)
        image.isVisible = largeDrawable != null && !isSmallDialog
    }

    private fun openNotificationSettings() {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(android.net.Uri.fromParts("package", context.packageName, null))
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private companion object {
        const val PADDING_DP = 16
    }
}
