/*
 * Shows a swipeable gallery of images passed in through navigation arguments. onCreate inflates
 * the layout, looks up each required view in a fixed order and builds a GalleryBinding, throwing
 * an exception that names the first view it could not find. It then gives the pager's adapter the
 * image array and a Glide request manager, registers a page-change callback, jumps to the
 * requested position and wires the back button.
 */
package com.branelor.gallery

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import binding.GalleryBinding
import callbacks.PageCallback
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.gallery.GalleryActivityArgs
import listeners.ClickListener
import androidx.navigation.NavArgsLazy
import app.ui.ActionAdapter
import producers.ArgumentsProducer
import views.ViewFinder

class GalleryActivity : AppCompatActivity() {

    /**
     * Resolved lazily through NavArgsLazy on first access, which here happens in onCreate when
     * images and position are read.
     */
    val viewModel by NavArgsLazy(GalleryActivityArgs::class, ArgumentsProducer(26, this))
    lateinit var binding: GalleryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_gallery, null, false)
        val root = view as CoordinatorLayout
        // missingId is set to each ID just before that lookup, so when a lookup returns null it
        // still holds the failing ID; if galleryBack is absent, for example, the message names
        // R.id.galleryBack.
        var missingId = R.id.galleryContent
        var galleryBinding: GalleryBinding? = null
        if (ViewFinder.findView(R.id.galleryContent, view) as ConstraintLayout? != null) {
            missingId = R.id.galleryBack
            val back = ViewFinder.findView(R.id.galleryBack, view) as FloatingActionButton?
            if (back != null) {
                missingId = R.id.galleryImagePosition
                val imagePosition = ViewFinder.findView(R.id.galleryImagePosition, view) as TextView?
                if (imagePosition != null) {
                    missingId = R.id.galleryViewPager
                    val galleryViewPager = ViewFinder.findView(R.id.galleryViewPager, view) as ViewPager2?
                    if (galleryViewPager != null) {
                        galleryBinding = GalleryBinding(23, root, back, imagePosition, galleryViewPager)
                    }
                }
            }
        }
        if (galleryBinding == null) {
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        binding = galleryBinding
        setContentView(root)

        // A null image list becomes an empty array, so the adapter always receives a non-null
        // source.
        val imageUrls = viewModel.images ?: emptyArray()
        binding.galleryViewPager.adapter =
            ActionAdapter().apply {
                source = imageUrls
                items = Glide.with(this@GalleryActivity)
            }

        binding.galleryViewPager.registerOnPageChangeCallback(PageCallback(3, this))
        // Runs after the adapter is set because the pager needs items to move to; false makes the
        // jump immediate with no scroll animation.
        binding.galleryViewPager.setCurrentItem(viewModel.position, false)

        binding.back.setOnClickListener(ClickListener(8, this))
    }
}
