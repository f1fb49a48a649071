/*
 * Pairs an activity's result code with its optional result Intent and lets the pair travel through
 * a Parcel. This lets a result sit in a Bundle until a callback can parse it with its contract.
 * writeToParcel and CREATOR must handle the fields in the same order: the code first, then a
 * presence marker, then the Intent if there is one.
 */
package app.activityresult

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class ActivityResult(
    /**
     * The result [Intent], if any.
     */
    @JvmField
    val data: Intent?,
    @JvmField
    val resultCode: Int
) : Parcelable {

    override fun toString(): String {
        return "ActivityResult{" +
                "resultCode=" + when (resultCode) {
            // The two standard codes are printed by name and any other code as its number, so a
            // custom code of 5 shows as resultCode=5.
            Activity.RESULT_OK -> "RESULT_OK"
            Activity.RESULT_CANCELED -> "RESULT_CANCELED"
            else -> resultCode.toString()
        } +
                ", data=" + data +
                '}'
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        // A 0 or 1 marker is written before the Intent so that a null data survives the round
        // trip; createFromParcel reads the marker from the same position.
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            data.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> =
            object : Parcelable.Creator<ActivityResult> {
                override fun createFromParcel(input: Parcel): ActivityResult {
                    val resultCode = input.readInt()
                    // Only a marker of exactly 1 means an Intent follows. The Intent is read with
                    // its own CREATOR, which consumes what Intent.writeToParcel wrote.
                    val initializeData = input.readInt() == 1
                    val data = if (initializeData) Intent.CREATOR.createFromParcel(input) else null
                    return ActivityResult(data, resultCode)
                }

                override fun newArray(size: Int): Array<ActivityResult?> = arrayOfNulls(size)
            }
    }
}
