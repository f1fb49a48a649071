/*
 * Parcelable holder for the results of a download probe: file name, MIME type, length and range
 * support.
 */
package app.download

import android.os.Parcel
import android.os.Parcelable

class DownloadFileInfo2(
    val fileName: String,
    val mimeType: String,
    val contentLength: Long,
    val acceptRanges: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Field order here must match the read order in createFromParcel. The boolean goes over as an
     * int, 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileName)
        dest.writeString(mimeType)
        dest.writeLong(contentLength)
        dest.writeInt(if (acceptRanges) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadFileInfo2> = object : Parcelable.Creator<DownloadFileInfo2> {
            // A null string in the parcel throws here.
            override fun createFromParcel(source: Parcel) =
                DownloadFileInfo2(source.readString()!!, source.readString()!!, source.readLong(), source.readInt() == 1)

            override fun newArray(size: Int) = arrayOfNulls<DownloadFileInfo2>(size)
        }
    }
}
