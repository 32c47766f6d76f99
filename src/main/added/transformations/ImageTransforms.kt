package transformations

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Scales an image to fill its view, cropping what overflows. */
typealias CenterCropTransform = CenterCrop

/** Rounds an image's corners; the constructor takes the radius in pixels. */
typealias RoundedCornersTransform = RoundedCorners
