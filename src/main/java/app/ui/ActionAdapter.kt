/*
 * Feeds a RecyclerView in one of two modes, fixed by which constructor runs. Mode 0 shows contact
 * buttons built from the view model's contactItems map, and each button gets a
 * ContactClickListener. Mode 1 shows zoomable images loaded with Glide. source and items are
 * untyped and are recast in every override according to adapterType. In mode 1 the code expects
 * source to hold an Array of image address strings and items a RequestManager, assigned through
 * the public vars before the list is laid out.
 */
package app.ui

import app.gallery.ZoomageBitmapTarget
import app.gallery.GalleryPageHolder as ZoomageViewHolder
import app.gallery.GalleryPageBinding as ApiRepository
import app.branelor.support.GetSchoolBrandingUseCase
import app.utils.dpToPx
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.google.android.material.button.MaterialButton
import com.jsibbold.zoomage.ZoomageView
import android.view.LayoutInflater
import android.view.ViewGroup

class ActionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * In mode 0 this holds the TermosViewModel; in mode 1 it holds an Array whose elements are
     * cast to String.
     */
    var source: Any? = null
    /**
     * In mode 0 this holds a HashMap from string resource id to contact value; in mode 1 it holds
     * a Glide RequestManager.
     */
    var items: Any? = null
    /**
     * Set once by the constructor: 0 for contact buttons, 1 for images.
     */
    val adapterType: Int

    constructor(viewModel: TermosViewModel) {
        adapterType = 0
        this.source = viewModel
        this.items = HashMap<Int, String>()
        // The entries are copied into the adapter's own map, so later changes to contactItems do
        // not reach it; a null contactItems leaves the adapter empty.
        viewModel.contactItems?.let {
            val max = ((items as HashMap<Int, String>).apply { putAll(it) }).count()
            notifyItemRangeChanged(0, max, null)
        }
    }

    constructor() {
        adapterType = 1
    }

    override fun getItemCount(): Int {
        return when (adapterType) {
            0 -> (items as HashMap<*, *>).size
            else -> (source as Array<*>).size
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (adapterType) {
            0 -> {
                val buttonViewHolder = (holder as ButtonViewHolder)
                val items = (items as HashMap<Int, String>)
                // Keys and values are read at the same index of one unchanged HashMap, so each
                // action stays paired with its own value; the order follows hashing, not
                // insertion.
                val action = ((items.keys.elementAt(position))) as Int
                val element = ((items.values.elementAt(position))) as String
                val oddAdapterItemCount = items.count() % 2 != 0

                val viewModel = (source as TermosViewModel)

                // Any action other than website or email gets the phone icon.
                val iconResource = when (action) {
                    R.string.website -> R.drawable.ic_web
                    R.string.email -> R.drawable.ic_email
                    else -> R.drawable.ic_phone
                }
                val button = (buttonViewHolder.binding.content as MaterialButton)

                // With an odd count only the first button gets the compact style, with the icon at
                // the start and 48dp height; the rest get the icon on top and 80dp. For example, 3
                // items give one 48dp button and two 80dp buttons.
                if (position == 0 && oddAdapterItemCount) {
                    button.iconPadding = dpToPx(16)
                    button.setIconResource(iconResource)
                    button.height = dpToPx(48)
                } else {
                    button.iconPadding = dpToPx(8)
                    button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, iconResource, 0, 0)
                    button.includeFontPadding = false
                    button.setPadding(0, dpToPx(16), 0, dpToPx(16))
                    button.height = dpToPx(80)
                }

                // action is a string resource id, so the label is that resource's text, while
                // element is the value the click acts on.
                button.setText(action)
                button.setOnClickListener(ContactClickListener(viewModel, action, element, buttonViewHolder))
            }

            else -> {
                val zoomageViewHolder = (holder as ZoomageViewHolder)
                val element = ((source as Array<*>)[position]) as String
                val glide = (items as RequestManager)
                val zoomageView = (zoomageViewHolder.binding.root as ZoomageView)

                // Each bind starts a new bitmap load into a fresh target wrapping this holder's
                // ZoomageView.
                with(glide.asBitmap()) {
                    val crossTarget = ZoomageBitmapTarget(zoomageViewHolder, zoomageView)
                    load(element).into(crossTarget)
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (adapterType) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = (inflater.inflate(R.layout.item_contact_card, parent, false)) as MaterialButton
                val binding = view.let { GetSchoolBrandingUseCase(7, view, view) }
                binding.let { ButtonViewHolder(binding) }
            }

            else -> {
                val zoomageView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.zoomage_image_view, parent, false) as ZoomageView
                val binding = ApiRepository(zoomageView, zoomageView)
                ZoomageViewHolder(zoomageView).apply { this.binding = binding }
            }
        }
    }
}
