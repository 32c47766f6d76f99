package com.branelor.core.ui.customviews

import analytics.tasks.AppUtils
import animated.AnimatedDrawable
import animated.AnimatedDrawableLoader
import app.ui.listeners.EmptyCallbackSupplier
import app.ui.listeners.SubmitEmailAction
import callbacks.Callback0
import drawables.ResourceDrawables
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import com.branelor.core.ui.R

/**
 * Image button that moves between INITIAL, LOADING and SUCCESS states. Success and error return to
 * the initial icon after DELAY_STATE_MILLIS (200 ms).
 */
class DownloadButtonProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageButton(context, attrs, defStyle) {

    companion object {
        private const val DELAY_STATE_MILLIS = 200L
    }

    private var state: SubmitEmailAction = SubmitEmailAction.INITIAL
    var cancelIconRes = R.drawable.ic_action_cancel
    var successIconRes = R.drawable.ic_action_done
    var initialIconRes = R.drawable.ic_action_download

    private var showIconWhileLoading = false
    private val clickHandler = EmptyCallbackSupplier(0)
    var initLoadingClick: Callback0 = EmptyCallbackSupplier(0)

    private val initialDrawable: Drawable?

    private val loadingDrawable: Drawable?

    private val successDrawable: Drawable?

    init {
        with(context.theme.obtainStyledAttributes(attrs, R.styleable.DownloadButtonProgress, 0, 0)) {
            scaleType = ImageView.ScaleType.CENTER
            // Each attribute overrides its default resource. A missing attribute keeps the
            // default.
            cancelIconRes = getResourceId(R.styleable.DownloadButtonProgress_cancelIconRes, cancelIconRes)
            showIconWhileLoading = getBoolean(R.styleable.DownloadButtonProgress_showIconWhileLoading, showIconWhileLoading)
            successIconRes = getResourceId(R.styleable.DownloadButtonProgress_successIconRes, successIconRes)
            initialIconRes = getResourceId(R.styleable.DownloadButtonProgress_initialIconRes, initialIconRes)
        }
        // Drawables are loaded after the styled attributes so they use the configured icons
        initialDrawable = ResourceDrawables.loadDrawable(context, initialIconRes)
            ?.also {
                // The initial and cancel icons are tinted with iconVariant. The success icon is
                // tinted with the success color.
                AppUtils.tintDrawable(R.attr.iconVariant, context, it)
            }
        loadingDrawable = ResourceDrawables.loadDrawable(context, cancelIconRes)
            ?.also {
                AppUtils.tintDrawable(R.attr.iconVariant, context, it)
            }
        successDrawable = ResourceDrawables.loadDrawable(context, successIconRes)
            ?.also {
                AppUtils.tintDrawable(R.attr.success, context, it)
            }
        setOnClickListener {
            // In LOADING, a click runs clickHandler and resets the icon, but only when
            // showIconWhileLoading is set. In INITIAL, a click runs setLoading, which starts the
            // animation and invokes initLoadingClick. Other states ignore clicks.
            when (state) {
                SubmitEmailAction.LOADING -> {
                    if (showIconWhileLoading) {
                        clickHandler.invoke()
                        setInitial()
                    }
                }
                SubmitEmailAction.INITIAL -> setLoading(showIconWhileLoading)
                else -> {
                    // do nothing
                }
            }
        }
        // The view always starts in the initial state.
        setInitial()
    }

    private fun setLoading(showIcon: Boolean) {
        // The loading animation is the background. The cancel icon is shown in front of it only
        // when showIcon is true.
        val animation = AnimatedDrawableLoader.load(context, R.drawable.anim_loading_default)
        background = animation
        (background as AnimatedDrawable?)?.start()
        state = SubmitEmailAction.LOADING
        // Re-tinted because setError tints this same drawable with textColor.
        AppUtils.tintDrawable(R.attr.iconVariant, context, loadingDrawable)
        setImageDrawable(if (showIcon) loadingDrawable else null)
        contentDescription = context.getString(R.string.accessibility_loading)
        initLoadingClick.invoke()
    }

    fun setError() {
        background = null
        // The cancel drawable doubles as the error icon, tinted with the text color.
        AppUtils.tintDrawable(R.attr.textColor, context, loadingDrawable)
        setImageDrawable(loadingDrawable)
        Handler(Looper.getMainLooper()).postDelayed({ setInitial() }, DELAY_STATE_MILLIS)
        contentDescription = context.getString(R.string.accessibility_error)
    }

    fun setInitial() {
        background = null
        state = SubmitEmailAction.INITIAL
        setImageDrawable(initialDrawable)
    }

    fun setSuccess(
        resetAfterDelay: Boolean = true
    ) {
        background = null
        state = SubmitEmailAction.SUCCESS
        setImageDrawable(successDrawable)
        // With resetAfterDelay false, the success icon stays until another state is set.
        if (resetAfterDelay) {
            Handler(Looper.getMainLooper()).postDelayed({ setInitial() }, DELAY_STATE_MILLIS)
        }
        contentDescription = context.getString(R.string.accessibility_success)
    }
}
