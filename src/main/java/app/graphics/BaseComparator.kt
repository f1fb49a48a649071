package app.graphics

import com.lornelix.common.data.HenLineItem
import com.telrilix.securebrowser.model.ipa.BrowserNavData

// Merged comparator: 1 home sites by style, 2 nav modes pinned first, 3 home sites by type,
// 4 and 5 line records (TXT and DoH answers) by id.
class BaseComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int = when (kind) {
        1 -> (first as BrowserNavData.Website).style.compareTo((second as BrowserNavData.Website).style)
        2 -> (second as BrowserNavData.Mode).isTop.compareTo((first as BrowserNavData.Mode).isTop)
        3 -> (first as BrowserNavData.Website).type.compareTo((second as BrowserNavData.Website).type)
        else -> lineId(first as HenLineItem).compareTo(lineId(second as HenLineItem))
    }

    private fun lineId(item: HenLineItem) = item.id.toLongOrNull() ?: Long.MAX_VALUE
}
