/*
 * Parcelable wrapper around a link's url, so links travel in bundles and parcels as a single
 * string.
 */
package app.attachments.upload

import android.os.Parcel
import android.os.Parcelable

data class Link(val url: String) : Parcelable {
    /**
     * readString()!! throws if the parcel holds null here; writeToParcel always writes the url.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's parcel machinery finds it; newArray returns an array of nulls for
     * the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<Link> {
        override fun createFromParcel(parcel: Parcel): Link {
            return Link(parcel)
        }

        override fun newArray(size: Int): Array<Link?> {
            return arrayOfNulls(size)
        }
    }
}
