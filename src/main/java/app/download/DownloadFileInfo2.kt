package app.download

import android.os.Parcel
import android.os.Parcelable

class DownloadFileInfo2(
    val name: String,
    val mineType: String,
    val contentLength: Long,
    val acceptRanges: Boolean
) : Parcelable {
    /**
     * Zero: the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Field order here must match the read order in CREATOR; the boolean is written as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(mineType)
        dest.writeLong(contentLength)
        dest.writeInt(if (acceptRanges) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadFileInfo2> = androidx.fragment.app.b_2(14)
    }
}
