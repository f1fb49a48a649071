/*
 * Contract for unbinding all camera use cases, or binding some to a lifecycle owner.
 */
package provider

import androidx.lifecycle.LifecycleOwner

interface CameraProviderHandle {
    fun unbindAll()
    fun bind(owner: LifecycleOwner, selector: Any?, vararg useCases: Any?): Any?
}
