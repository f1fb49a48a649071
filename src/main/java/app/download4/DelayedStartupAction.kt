/*
 * Lets a startup activity's logo loading run as a suspend call.
 */
package app.download4

internal class DelayedStartupAction(private val owner: BaseStartupActivity) {
    suspend operator fun invoke() {
        owner.loadLogo()
    }
}
