/*
 * Rebuilds SliderSavedState from a parcel: the constructor consumes the superclass state first,
 * then both floats are read in their written order.
 */
package app.slider

import android.os.Parcel
import android.os.Parcelable

class SliderStateCreator : Parcelable.Creator<SliderSavedState> {
    override fun newArray(i: Int): Array<SliderSavedState?> = arrayOfNulls(i)

    override fun createFromParcel(parcel: Parcel): SliderSavedState {
        val sliderSavedState = SliderSavedState(parcel)
        sliderSavedState.firstValue = parcel.readFloat()
        sliderSavedState.secondValue = parcel.readFloat()
        return sliderSavedState
    }
}
