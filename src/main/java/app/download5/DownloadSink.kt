/*
 * Collects download flow items and routes them by type. Type 0 maps each event class onto a
 * DownloadService call. Any other type formats a numeric value as a size per second and re-emits
 * the text to a downstream String collector.
 */
package app.download5

import app.install.ApkFile
import app.install.DownloadCancelEvent
import app.install.DownloadProgressEvent
import app.install.DownloadStartEvent
import app.install.ErrorResult
import app.util2.CommonUtils
import com.azhon.appupdate.service.DownloadService
import kotlinx.coroutines.flow.FlowCollector

class DownloadSink(
        val target: Any,
        val type: Int
) : FlowCollector<Any> {

    override suspend fun emit(value: Any){
        when(type){
            0 -> {
                val service = target as DownloadService
                // A value that matches none of the listed classes is dropped without any call.
                when(value){
                    is DownloadStartEvent -> {
                        service.start()
                    }
                    is DownloadProgressEvent -> {
                        service.a(value.max,value.progress )
                    }
                    is ApkFile -> {
                        service.b(value.file)
                    }
                    is DownloadCancelEvent -> {
                        service.cancel()
                    }
                    is ErrorResult -> {
                        service.c(value.cause)
                    }
                }
            }
            else ->{
                // The value must be a Number, or the cast throws ClassCastException; the "/s"
                // suffix turns the formatted size into a rate.
                val format = CommonUtils.formatFileSize((value as Number).toLong()) + "/s"
                (target as FlowCollector<String>).emit(format)
            }

        }

        return
    }

}
