package com.branelor.core.ui.customviews

import analytics.tasks.AppUtils
import app.events.ui.EventsMappingLambda
import app.news.adapter.ViewClickDispatcher
import app.ui.listeners.SwitchAnimatorListener
import app.ui.listeners.SwitchAnimatorUpdateListener
import bindings.ApptegySwitchBinding
import callbacks.Callback
import tint.ViewTintHelper
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.branelor.core.ui.R

/**
 * Two-label switch. The thumb's horizontal bias moves between 0 (organization side) and 1 (rooms
 * side), and the two label colors swap to match.
 */
class BranelorSwitch(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    val primaryColor = AppUtils.resolveThemeAttribute(context, android.R.attr.colorPrimary)
    val secondaryColor = AppUtils.resolveThemeAttribute(context, R.attr.neutralAccent)

    var runningAnimator: AnimatorSet? = null
    internal var switchChangedListener: Callback = EventsMappingLambda(6)

    val binding = ApptegySwitchBinding.inflate(
        LayoutInflater.from(
            context
        ), this
    )

    internal var roomsEnabled: Boolean = false
    private val defaultOrganizationAlias = context.getString(R.string.middle_school)

    init {
        setBackgroundResource(R.drawable.apptegyswitch_background)
        setOnClickListener(ViewClickDispatcher(8, this))
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // The state is expected to be the Bundle built in onSaveInstanceState, which holds both
        // the flag and the parent state.
        val bundle = state as Bundle
        roomsEnabled = bundle.getBoolean(STATE_VIEW)

        // The typed getParcelable is used from Tiramisu on; older releases use the untyped
        // overload.
        val superState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            bundle.getParcelable(SAVED_INSTANCE_STATE_PARCELABLE, Parcelable::class.java)
        else
            bundle.getParcelable(SAVED_INSTANCE_STATE_PARCELABLE)

        @Suppress("DEPRECATION")
        super.onRestoreInstanceState(superState)
        // The restored flag is applied through the animation, so the thumb and label colors end up
        // matching it.
        animateToggle()
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable(SAVED_INSTANCE_STATE_PARCELABLE, super.onSaveInstanceState())
        bundle.putBoolean(STATE_VIEW, roomsEnabled)
        return bundle
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-applies colors and thumb position each time the view is attached.
        animateToggle()
    }

    fun setOrganizationAlias(organizationAlias: String) {
        // An empty alias falls back to the default string resource, for both the text and the
        // accessibility label.
        val alias = organizationAlias.ifEmpty { defaultOrganizationAlias }
        binding.aliasLabel.text = alias
        binding.aliasLabel.contentDescription = alias
    }

    fun setRoomsEnabled(enabled: Boolean) {
        // Setting the current value again does nothing, so no animation is restarted.
        if (enabled != roomsEnabled) {
            roomsEnabled = enabled
            animateToggle()
        }
    }

    fun setSwitchChangedListener(listener: Callback) {
        switchChangedListener = listener
    }

    private fun animateToggle() {
        val organizationColor = if (roomsEnabled) secondaryColor else primaryColor
        val roomColor = if (roomsEnabled) primaryColor else secondaryColor
        val colorStateList = ColorStateList.valueOf(organizationColor.unpackColor())
        binding.aliasLabel.apply {
            setTextColor(colorStateList)
            ViewTintHelper.tintCompoundDrawables(this, colorStateList)
        }
        val colorStateList2 = ColorStateList.valueOf(roomColor.unpackColor())
        binding.roomsLabel.apply {
            setTextColor(colorStateList2)
            ViewTintHelper.tintCompoundDrawables(this, colorStateList2)
        }

        val params = binding.thumb.layoutParams as LayoutParams
        // The animation starts from the current bias, so a toggle during a running animation
        // continues from where the thumb is.
        val animator = ValueAnimator.ofFloat(
            params.horizontalBias,
            if (roomsEnabled) 1f else 0f
        )
            .apply {
                addUpdateListener(SwitchAnimatorUpdateListener(this@BranelorSwitch, 0))
            }
        // Cancels the previous set so two animators never drive the thumb at once.
        runningAnimator?.cancel()
        runningAnimator = AnimatorSet().apply {
            duration = 300
            addListener(SwitchAnimatorListener(this@BranelorSwitch, 1))
            addListener(SwitchAnimatorListener(this@BranelorSwitch, 0))
            playTogether(animator)
            start()
        }
    }

    companion object {
        private const val STATE_VIEW = "state_view"
        private const val SAVED_INSTANCE_STATE_PARCELABLE = "saved_instance_state_parcelable"

        /**
         * Splits the packed int into alpha, red, green and blue bytes and rebuilds it, e.g.
         * 0xFF336699 -> argb(255, 51, 102, 153).
         */
        private fun Int.unpackColor(): Int = Color.argb(
            (this shr 24) and 0xFF,
            (this shr 16) and 0xFF,
            (this shr 8) and 0xFF,
            this and 0xFF
        )
    }
}
