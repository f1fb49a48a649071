/*
 * Wraps a Throwable as a download event, with equality, hashing and text all taken from that cause
 * alone.
 */
package app.install

// class : ErrorResult
class ErrorResult(val cause: Throwable) : DownloadEvent() {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ErrorResult) return false

    if (cause != other.cause) return false

    return true
  }

  override fun hashCode(): Int {
    return cause.hashCode()
  }

  override fun toString(): String {
    return "Error(e=$cause)"
  }
}
