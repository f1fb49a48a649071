/*
 * An immutable holder that keeps the ServiceHandle passed at construction.
 */
package app.wrapper;

import app.services.ServiceHandle;

/** The component built around the located ServiceHandle. */
public final class ServiceWrapper {
    public final ServiceHandle handle;

    public ServiceWrapper(ServiceHandle handle) {
        this.handle = handle;
    }
}
