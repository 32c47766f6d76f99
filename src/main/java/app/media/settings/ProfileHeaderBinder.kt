/*
 * Shows or hides the settings profile header from a UserProfile. When both name and email are
 * present, it loads the picture through Glide, center-cropped with rounded corners. If the load
 * fails, it falls back to a rounded-rectangle initials drawable. It then fills in both texts and
 * makes the four header views visible; otherwise all four are set GONE.
 */
package app.media.settings

import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import databinding.SettingsBinding
import drawable.TextDrawable
import rooms.UserProfile
import analytics.tasks.AppUtils

class ProfileHeaderBinder(
    private val mainBinding: SettingsBinding,
) {
    suspend fun emit(value: UserProfile) {
        // Both fields must be non-empty; a profile with a name but an empty email, for example,
        // hides the whole header.
        if (value.name.isNotEmpty() && value.email.isNotEmpty()) {
            val avatarRadius = AppUtils.dpToPx(10)
            val initialsBackgroundColor = ContextCompat.getColor(mainBinding.root.context, 2131099718)
            val initialsCornerRadius = AppUtils.dpToPx(10).toFloat()
            val initialsFontSize = AppUtils.dpToPx(18)
            mainBinding.ivVelvoRioUserProfilePicture.apply {
                // The error drawable is used only when the load fails, but it is built on every
                // emit whether or not it is needed.
                Glide.with(context).load(value.pictureUrl)
                    .transform(CenterCrop(), RoundedCorners(avatarRadius))
                    .error(
                        // Initials drawable shown for the profile picture
                        TextDrawable(
                            TextDrawable.builder().apply {
                                fontSize = initialsFontSize
                                textColor = ContextCompat.getColor(context, 2131099713)
                                radius = initialsCornerRadius
                                // All eight outer radii (x and y for each of the four corners) get
                                // the same value; null inset and inner radii give a solid rounded
                                // rectangle.
                                shape = RoundRectShape(
                                    FloatArray(8) { initialsCornerRadius },
                                    null,
                                    null
                                )
                                color = initialsBackgroundColor
                                text = value.nameInitials
                            }
                        )
                    )
                    .into(this)
            }
            mainBinding.tvVelvoRioUserName.text = value.name
            mainBinding.tvVelvoRioUserEmail.text = value.email
            mainBinding.tvVelvoRioUserName.visibility = View.VISIBLE
            mainBinding.tvVelvoRioUserEmail.visibility = View.VISIBLE
            mainBinding.ivVelvoRioUserProfilePicture.visibility = View.VISIBLE
            mainBinding.velvoRioUserProfileContainer.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden header takes up no layout space.
            mainBinding.tvVelvoRioUserName.visibility = View.GONE
            mainBinding.tvVelvoRioUserEmail.visibility = View.GONE
            mainBinding.ivVelvoRioUserProfilePicture.visibility = View.GONE
            mainBinding.velvoRioUserProfileContainer.visibility = View.GONE
        }
    }
}
