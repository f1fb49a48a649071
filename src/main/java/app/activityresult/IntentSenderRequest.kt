/*
 * Carries an IntentSender together with an optional fill-in Intent and a pair of flag values and
 * mask, in a form that can be written to a Parcel and rebuilt from one. The two flag fields work
 * as a pair: flagsMask selects which fields flagsValues changes. writeToParcel and the CREATOR
 * must use the same field order.
 */
package app.activityresult

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

/**
 * A wrapper around [IntentSender].
 */
class IntentSenderRequest(
    /**
     * The IntentSender to launch.
     */
    val intentSender: IntentSender,
    /**
     * The [android.content.Intent] whose extras are used to fill in the request
     * via [IntentSender.sendIntent].
     */
    val fillInIntent: Intent?,
    /**
     * Desired values of any fields specified by mask.
     */
    val flagsValues: Int,
    /**
     * Bit mask of fields from the fillInIntent that are
     * desired to be changed in the pending intent from the values set in flagsValues.
     */
    val flagsMask: Int
) : Parcelable {

    // for parcelable
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order is sender, fill-in Intent, flag values, then flag mask; createFromParcel reads
        // in exactly this order.
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(fillInIntent, flags)
        dest.writeInt(flagsValues)
        dest.writeInt(flagsMask)
    }

    companion object {
        // for parcelable
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> =
            object : Parcelable.Creator<IntentSenderRequest> {
                override fun createFromParcel(input: Parcel): IntentSenderRequest {
                    // The constructor accepts only a non-null sender, so a Parcel written by
                    // writeToParcel always contains one. The !! on the following return throws if
                    // the Parcel held a null sender.
                    val intentSender = input.readParcelable<IntentSender>(
                        IntentSender::class.java.classLoader!!
                    )
                    // The fill-in Intent was written even when null, so it is read back as
                    // nullable.
                    val fillInIntent = input.readParcelable<Intent>(
                        Intent::class.java.classLoader
                    )
                    val flagsValues = input.readInt()
                    val flagsMask = input.readInt()
                    return IntentSenderRequest(intentSender!!, fillInIntent, flagsValues, flagsMask)
                }

                override fun newArray(size: Int): Array<IntentSenderRequest?> = arrayOfNulls(size)
            }
    }
}
