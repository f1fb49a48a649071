/*
 * Holds one bookmark or folder entry; equality and hashing look only at url, categoryId and title,
 * so entries that differ just in date, icon or the extra display fields below count as equal in
 * sets and maps.
 */
package com.telrilix.securebrowser.model

data class BookMarkEntity(
    var categoryId: Long? = null,
    var url: String = "",
    var title: String = "",
    var icon: String = "",
    var date: Long = System.currentTimeMillis()
) {
    var isFromSearch: Boolean = false
    var bgcolor: String? = ""
    var categoryName: String? = ""
    var categoryNameBookMarkList: List<BookMarkEntity>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookMarkEntity) return false
        // Must stay in step with hashCode, which mixes the same three fields with factor 31.
        return url == other.url && categoryId == other.categoryId && title == other.title
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + (categoryId?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        return result
    }

    /**
     * True only with a non-blank categoryName and a categoryId above zero; a null categoryId is
     * treated as 0, so it is never a folder.
     */
    fun isFolder(): Boolean {
        return !categoryName.isNullOrBlank() && (categoryId ?: 0L) > 0L
    }

    override fun toString(): String {
        return "BookMarkEntity(categoryId=$categoryId, url='$url', title='$title', icon='$icon', date=$date, bgcolor=$bgcolor, categoryName=$categoryName, categoryNameBookMarkList=$categoryNameBookMarkList)"
    }
}
