package camera.zoom

interface CameraCallbackHolder {
    val callback: Any?
}

interface CameraHolder {
    val callback: Any?
}
