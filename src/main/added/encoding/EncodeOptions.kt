package encoding

import com.bumptech.glide.load.Options

/** The options an image encoder is handed when it writes a resource to a file. */
typealias EncodeOptions = Options
