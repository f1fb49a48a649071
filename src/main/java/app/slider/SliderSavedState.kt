/*
 * Carries two slider floats through view state saving, written after the superclass state and in
 * the same order SliderStateCreator reads them back.
 */
package app.slider

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class SliderSavedState : View.BaseSavedState {
    var firstValue: Float = 0f
    var secondValue: Float = 0f

    companion object {
        @JvmField
        val CREATOR = SliderStateCreator()
    }

    constructor(parcelable: Parcelable) : super(parcelable)

    /**
     * Restores only the superclass state; the creator reads the two floats afterwards.
     */
    constructor(parcel: Parcel) : super(parcel)

    override fun writeToParcel(parcel: Parcel, i: Int) {
        super.writeToParcel(parcel, i)
        parcel.writeFloat(this.firstValue)
        parcel.writeFloat(this.secondValue)
    }
}
