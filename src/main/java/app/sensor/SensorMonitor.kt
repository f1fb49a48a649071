package app.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/** Watches the light sensor: callback hears dark (at most 45 lux) and bright (at least 100 lux). */
class SensorMonitor(context: Context) : SensorEventListener {
    fun interface Callback {
        fun onLightChanged(dark: Boolean, lux: Float)
    }

    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    val sensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)
    var lightViewEnabled = false
    var callback: Callback? = null

    override fun onSensorChanged(event: SensorEvent) {
        if (!lightViewEnabled) return
        val lux = event.values[0]
        if (lux <= 45f) callback?.onLightChanged(true, lux) else if (lux >= 100f) callback?.onLightChanged(false, lux)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
