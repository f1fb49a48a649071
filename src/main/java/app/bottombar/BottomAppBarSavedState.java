/*
 * Saved state for a bottom app bar. writeToParcel writes the superclass state, then scrollPosition
 * as an int, then expanded as 1 or 0. The Parcel constructor reads them back in that same order,
 * so the two must change together.
 */
package app.bottombar;

import android.os.Parcel;
import android.os.Parcelable;

import media.frame.ParcelableCreator;
import androidx.customview.view.AbsSavedState;

public final class BottomAppBarSavedState extends AbsSavedState {

    public static final Parcelable.Creator<BottomAppBarSavedState> CREATOR = new ParcelableCreator(17);

    public int scrollPosition;
    public boolean expanded;

    public BottomAppBarSavedState(Parcelable superState) {
        super(superState);
    }

    public BottomAppBarSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        this.scrollPosition = in.readInt();
        // Any non-zero int reads back as true, so the 1 written for true round-trips.
        this.expanded = in.readInt() != 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.scrollPosition);

        // Booleans go through writeInt, so the reader's readInt stays aligned with the field
        // order.
        int expanded;
        if (this.expanded) {
            expanded = 1;
        } else {
            expanded = 0;
        }

        out.writeInt(expanded);
    }
}
