/*
 * Runs one small action chosen by kind on the single target it holds. Kinds 0, 4, 10 and 12 return
 * the target cast to a fragment type; kinds 1, 5, 11 and any other value invoke a nested
 * SwitchLambda and cast its result to ViewModelStoreOwner. The rest run a side effect and return
 * Unit, except kind 6, which returns a content length. A target of the wrong type makes the cast
 * throw ClassCastException.
 */
package app.download.list

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.about.BaseSettingsFragment
import app.about.SettingsFragment
import app.browser2.SearchFragment
import app.core.AppGlobals
import app.dialog.LoadingDialog
import app.showcase.ShowcaseAction
import app.util2.ToastHolder
import kotlin.Unit
import kotlin.jvm.internal.Lambda
import net.evtelin.TrackedRequestBody
import okhttp3.Interceptor

class SwitchLambda(
    private val target: Any,
    private val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 ->
                this.target as Fragment

            1 ->
                (this.target as SwitchLambda).invoke() as ViewModelStoreOwner

            2 -> {
                (this.target as SwitchLambda).invoke()
                Unit
            }

            3 -> {
                (this.target as ShowcaseAction).invoke()
                Unit
            }

            4 ->
                this.target as SearchFragment

            5 ->
                (this.target as SwitchLambda).invoke() as ViewModelStoreOwner

            6 ->
                (this.target as TrackedRequestBody).body.contentLength()

            7 -> {
                // Drop cleared references and the entry of the finished call
                val it = AppGlobals.runningCalls.iterator()
                while (it.hasNext()) {
                    // Entries with a null referent are removed as the scan passes them; the loop
                    // stops after removing the first entry equal to the chain's call, so later
                    // entries stay unchecked.
                    val call = it.next().get()
                    if (call == null) {
                        it.remove()
                        continue
                    }

                    if (call != (this.target as Interceptor.Chain).call())
                        continue

                    it.remove()
                    break
                }

                Unit
            }

            8 -> {
                // The previous toast is cancelled first, so only the newest message stays on
                // screen.
                ToastHolder.currentToast?.cancel()
                val toast = Toast.makeText(
                    AppGlobals.appContext,
                    this.target as String,
                    Toast.LENGTH_SHORT
                )
                ToastHolder.currentToast = toast
                ToastHolder.currentToast?.show()
                Unit
            }

            9 -> {
                (this.target as LoadingDialog).dismiss()
                Unit
            }

            10 ->
                this.target as BaseSettingsFragment

            11 ->
                (this.target as SwitchLambda).invoke() as ViewModelStoreOwner

            12 ->
                this.target as SettingsFragment

            else ->
                (this.target as SwitchLambda).invoke() as ViewModelStoreOwner
        }
}
