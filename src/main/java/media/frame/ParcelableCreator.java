/*
 * Rebuilds the bottom app bar's saved state from a parcel. Every read builds a
 * BottomAppBarSavedState, whatever kind holds. The one-argument form passes a null class loader on
 * to the two-argument form.
 */
package media.frame;

import android.os.Parcel;
import android.os.Parcelable;

import app.bottombar.BottomAppBarSavedState;

/** Parcelable.Creator whose kind picks the class it reads; kind 17 is the bottom app bar's state. */
public final class ParcelableCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in, ClassLoader loader) {
        return new BottomAppBarSavedState(in, loader);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createFromParcel(in, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new BottomAppBarSavedState[size];
    }
}
