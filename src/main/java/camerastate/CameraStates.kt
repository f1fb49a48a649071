/*
 * A camera device contract, plus two callbacks that each hold one device.
 */
package camerastate

interface CameraDevice {
    val state: Int
    fun openDevice(z: Boolean)
    fun retryOpen()
}

interface DeviceStateCallback { val camera: CameraDevice }

interface ReopenCallback { val camera: CameraDevice }
