/*
 * Marks a binder interface type by extending IInterface, adding no methods.
 */
package app.util2;

import android.os.IInterface;

public interface RemoteServiceInterface extends IInterface {
}
