package app.host

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities: the content view comes from [onCreateContentView] (by default
 * the layout [getLayoutId], none when 0), then [onInitUi] styles the window and [onInit] sets the
 * page up.
 */
abstract class HostActivity : AppCompatActivity() {
    open fun getLayoutId(): Int = 0

    open fun onCreateContentView(): View? =
        getLayoutId().takeIf { it != 0 }?.let { layoutInflater.inflate(it, null) }

    open fun onInitUi() {}

    open fun onInit() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateContentView()?.let { setContentView(it) }
        onInitUi()
        onInit()
    }
}
