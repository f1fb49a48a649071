package app.history

/**
 * 页面观察（记录时的临时数据）
 */
data class PageObservation(
    val title: String?
)
