package app.history

/**
 * 搜索结果
 */
data class SearchResult(
    val id: String,
    val url: String,
    val score: Int = 1,
    val title: String?
)
