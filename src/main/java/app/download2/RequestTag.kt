package app.download2

/** Tag that marks a request of the download cache. */
class RequestTag
