/*
 * Holds a settings category header's title and background colour, compared by both fields.
 */
package app.settings

// class : CategoryHeaderItem
class CategoryHeaderItem(val title: String, val background: Int) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CategoryHeaderItem) return false

    if (title != other.title) return false
    if (background != other.background) return false

    return true
  }

  override fun hashCode(): Int {
    var result = title.hashCode()
    // Adds a constant 24 after the first step, so a title hash of 1 becomes 55 before the
    // background is mixed in.
    result = 24 + result * 31
    result = result * 31 + background.hashCode()
    return result
  }

  override fun toString(): String {
    return "CategoryHeaderItem(title=$title, height=${24}, background=$background)"
  }
}
