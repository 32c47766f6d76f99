/*
 * Glide request listener that pads the section icon by 7 dp once a remote image is ready. Both
 * callbacks return false, so Glide still applies the image or the failure to the target itself.
 */
package app.diff

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import common.GetCurrentLocaleUseCase
import analytics.tasks.AppUtils

class SectionIconListener(val binding: GetCurrentLocaleUseCase) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean = false

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        val icon = binding.second as AppCompatImageView
        // SectionAdapter sets this padding back to zero on each bind.
        val padding: Int = AppUtils.dpToPx(7)
        icon.setPadding(padding, padding, padding, padding)
        return false
    }
}
