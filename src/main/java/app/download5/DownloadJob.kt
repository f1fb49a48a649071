/*
 * Runs one APK download for the service: it reads the URL and name from the service's manager,
 * clears the cancel flag and removes any old file, then collects a flow built from
 * DownloadFlowFactory on the IO dispatcher, sending upstream errors to TrimmedFlowLambda and each
 * item to DownloadSink type 0.
 */
package app.download5

import app.about.TrimmedFlowLambda
import app.update.DownloadFlowFactory
import app.update.DownloadState
import com.azhon.appupdate.service.DownloadService
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class DownloadJob(private val service: DownloadService) {

    suspend fun download() {
        val manager = service.manager
        // The double-bang throws NullPointerException if the manager has no state yet.
        val state: DownloadState = manager.state!!
        val url = manager.apkUrl
        val name = manager.apkName
        state.cancelled=false
        val file = File(state.directory,name)
        if (file.exists()) {
            file.delete()
        }
        val factory=DownloadFlowFactory(state,url,name)
        flow(factory)
                .catch(TrimmedFlowLambda(2))
                .flowOn(Dispatchers.IO)
                .collect(DownloadSink(service, 0) as kotlinx.coroutines.flow.FlowCollector<Any?>)
    }

}
