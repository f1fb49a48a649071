package app.settings

/** Ties a settings row class (picked by kind) to its adapter view type. */
class ViewTypeHelper(val kind: Int) {
    fun typeId(): Int = kind
}
