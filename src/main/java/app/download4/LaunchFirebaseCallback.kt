/*
 * A callback that ignores its scope holder and error arguments. When loadLogo left a non-empty
 * pendingUrl, it opens FirebaseCloudActivity and passes that path and screenData as extras.
 */
package app.download4

import android.content.Intent
import app.coroutines.CoroutineScopeHolder
import com.telrilix.securebrowser.page.FirebaseCloudActivity

internal class LaunchFirebaseCallback(private val owner: BaseStartupActivity) :
    Function2<CoroutineScopeHolder, Throwable?, Unit> {
    override fun invoke(p1: CoroutineScopeHolder, p2: Throwable?) {
        owner.pendingUrl?.takeIf { it.isNotEmpty() }?.let {
            val intent = Intent(owner, FirebaseCloudActivity::class.java).apply {
                putExtra("argument_url", owner.pendingUrl)
                putExtra("key_extra", owner.screenData)
            }
            owner.startActivity(intent)
            // Passing 0 for both animations disables the transition.
            owner.overridePendingTransition(0, 0)
        }
    }
}
