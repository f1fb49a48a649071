/*
 * Builds a HomeNav entry whose color is one of eight color resources picked at random, then hands
 * it with the tab view model's dao to ChannelHelper.runOnDatabase and returns that call's result.
 */
package app.browser

import androidx.core.content.ContextCompat
import app.util2.ChannelHelper
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.HomeNav
import kotlin.random.Random

suspend fun loadHomeNav(
    fragment: BrowserActivity,
    title: String,
    url: String
): Any? {
    val colors = listOf(2131099709, 2131099706, 2131099710, 2131099705, 2131099697, 2131099708, 2131099707, 2131099698)
    // Masking drops the alpha byte, so 0xFF3366CC becomes 0x3366CC and formats as #3366CC.
    val query = ContextCompat.getColor(fragment, colors[Random.nextInt(colors.size)]).and(0xffffff)
    val entry = HomeNav(
        name = title,
        url = url,
        color = String.format("#%06X", *arrayOf(query))
    )
    val dao = fragment.tabViewModel.dao
    return ChannelHelper.runOnDatabase(dao.database, LambdaDispatcher(13, dao, entry), false, true)
}
