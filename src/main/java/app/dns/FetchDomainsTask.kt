/*
 * Runs domain discovery. It first reuses the last known lines if the API check passes. Otherwise
 * it searches for a valid line using the remote list, then the stored TXT list, and then runs the
 * network check. Each normal exit makes exactly one LineManager.fetchConfig call reporting the
 * outcome.
 */
package app.dns

import com.lornelix.common.data.HenDomainTxtList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal suspend fun fetchDomainsTask() {
    if (LineManager.lastLogicList.isNotEmpty()) {
        val doubleCheck = withContext(Dispatchers.IO) {
            LineManager.boolApiCheck()
        }
        if (doubleCheck) {
            LineManager.fetchConfig("success", true)
            return
        }
    }

    // The first search runs with useRemote true. The retry below runs with it false, and only when
    // a stored "mTxtRemote" list is non-empty.
    LineManager.useRemote = true

    var ok = withContext(Dispatchers.IO) {
        LineManager.seekValidLine()
    }
    if (ok.not()) {
        // fall back to the locally stored remote TXT list
        val hasRemote = AppPrefs.store
            .get("mTxtRemote", HenDomainTxtList(), HenDomainTxtList::class).list.isNotEmpty()
        if (hasRemote) {
            LineManager.useRemote = false
            ok = withContext(Dispatchers.IO) {
                LineManager.seekValidLine()
            }
        }

        if (ok.not()) {
            LineManager.fetchConfig("fetch domain fail", false)
            return
        }
    }

    val fetchOk = withContext(Dispatchers.IO) {
        coroutineScope {
            networkCheckLambda()
        }
    }
    if (fetchOk) {
        // Cleared only after the network check passes.
        AppPrefs.store.put(false, "mIsFirst")
        LineManager.fetchConfig("fetch success", true)
    } else {
        LineManager.fetchConfig("fetch check fail", false)
    }
}

// The discovery task as the block that the start page launches on LineManager.scope.
class FetchDomainsTask(val kind: Int) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * Calling the object runs fetchDomainsTask in the caller's coroutine.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = fetchDomainsTask()
}
