package app.history

/**
 * 历史记录器
 */
class HistoryRecorder(val storage: HistoryStore) {}
