/*
 * A view click listener whose onClick ignores every click it gets.
 */
package app.apk;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
